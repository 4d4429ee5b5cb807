/*
 * Binds the epg_dashboard_fragment layout, a ConstraintLayout root holding a BannerView, two
 * FrameLayout containers and a ViewSwitcher, to public final fields. Both inflate overloads end in
 * bind, which resolves the four children in field order and throws for the first one absent.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;
import com.syveria.media.banner.BannerView;

public final class EpgDashboardFragmentBinding implements ViewBinding{
	
	private final ConstraintLayout rootView;
	
	/**
	 * BannerView is a class from the banner package; the element with this ID must be that class
	 * or a subclass, or the assignment in bind throws ClassCastException.
	 */
	public final BannerView bannerContainer;
	
	public final FrameLayout contentEpgGrid;
	
	public final FrameLayout contentEpgLinear;
	
	public final ViewSwitcher viewSwitcher;

	private EpgDashboardFragmentBinding(ConstraintLayout rootView,BannerView bannerContainer, FrameLayout contentEpgGrid, FrameLayout contentEpgLinear, ViewSwitcher viewSwitcher) {
		this.rootView = rootView;
		this.bannerContainer = bannerContainer;
		this.contentEpgGrid = contentEpgGrid;
		this.contentEpgLinear = contentEpgLinear;
		this.viewSwitcher = viewSwitcher;
	}

	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}

	public static EpgDashboardFragmentBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static EpgDashboardFragmentBinding inflate(LayoutInflater inflater,
			  ViewGroup parent, boolean attachToParent) {
		// Passing false keeps the inflated root as the return value; attaching, when asked for,
		// happens below and needs a non-null parent.
		View root = inflater.inflate(R.layout.epg_dashboard_fragment, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static EpgDashboardFragmentBinding bind(View rootView) {
		// A missing child view breaks out with its ID, which is reported below.
		int id;
		missingId: {
			          			BannerView bannerContainer = ViewBindings.findChildViewById(rootView, R.id.bannerContainer);
			          if (bannerContainer == null) {
			 				id = R.id.bannerContainer;
				          	break missingId;
			          }
          			// The resource IDs content_epg_grid and content_epg_linear use underscores
          			// while the fields are camelCase, so a renamed ID must be changed here in
          			// R.id, not only in the field.
          			FrameLayout contentEpgGrid = ViewBindings.findChildViewById(rootView, R.id.content_epg_grid);
			          if (contentEpgGrid == null) {
			 				id = R.id.content_epg_grid;
				          	break missingId;
			          }
          			FrameLayout contentEpgLinear = ViewBindings.findChildViewById(rootView, R.id.content_epg_linear);
			          if (contentEpgLinear == null) {
			 				id = R.id.content_epg_linear;
				          	break missingId;
			          }
          			ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, R.id.viewSwitcher);
			          if (viewSwitcher == null) {
			 				id = R.id.viewSwitcher;
				          	break missingId;
			          }
			// The passed view itself must be a ConstraintLayout for this cast to succeed.
			return new EpgDashboardFragmentBinding(
			(ConstraintLayout) rootView,bannerContainer,contentEpgGrid,contentEpgLinear,viewSwitcher);
		}
		// id was set by whichever check broke out, so the first missing view of the four, in field
		// order, is the one named.
		String missingId = rootView.getResources()
			.getResourceName(id);
  	  	throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
