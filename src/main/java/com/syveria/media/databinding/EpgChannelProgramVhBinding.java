/*
 * Binds the epg_channel_program_vh layout, a LinearLayout root with two ImageViews and four
 * TextViews, to public final fields. The inflate overloads build the view tree and pass it to
 * bind, which resolves the six children in field order and either builds the binding or throws for
 * the first missing ID.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;

public final class EpgChannelProgramVhBinding implements ViewBinding{
	
	private final LinearLayout rootView;
	
	public final ImageView btnNotification;
	
	/**
	 * btnTickets is typed as a TextView, so the layout element with this ID must be a TextView or
	 * a subclass, else the assignment in bind throws ClassCastException.
	 */
	public final TextView btnTickets;
	
	public final ImageView ivProgramImageView;
	
	public final TextView textProgramDetail;
	
	public final TextView textProgramDuration;
	
	public final TextView textProgramName;

	/**
	 * Arguments of the same type sit next to each other, such as the three TextViews at the end,
	 * so a swapped order would still compile; the order must match the field order.
	 */
	private EpgChannelProgramVhBinding(LinearLayout rootView,ImageView btnNotification, TextView btnTickets, ImageView ivProgramImageView, TextView textProgramDetail, TextView textProgramDuration, TextView textProgramName) {
		this.rootView = rootView;
		this.btnNotification = btnNotification;
		this.btnTickets = btnTickets;
		this.ivProgramImageView = ivProgramImageView;
		this.textProgramDetail = textProgramDetail;
		this.textProgramDuration = textProgramDuration;
		this.textProgramName = textProgramName;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates without a parent and without attaching.
	 */
	public static EpgChannelProgramVhBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static EpgChannelProgramVhBinding inflate(LayoutInflater inflater,
			  ViewGroup parent, boolean attachToParent) {
		// attachToRoot is always false here, so the call returns the inflated layout itself rather
		// than parent.
		View root = inflater.inflate(R.layout.epg_channel_program_vh, parent, false);
		if (attachToParent) {
			// parent must be non-null whenever attachToParent is true.
			parent.addView(root);
		}
		return bind(root);
	}

	public static EpgChannelProgramVhBinding bind(View rootView) {
		// A missing child view breaks out with its ID, which is reported below.
		int id;
		missingId: {
			          			ImageView btnNotification = ViewBindings.findChildViewById(rootView, R.id.btnNotification);
			          if (btnNotification == null) {
			 				id = R.id.btnNotification;
				          	break missingId;
			          }
          			TextView btnTickets = ViewBindings.findChildViewById(rootView, R.id.btnTickets);
			          if (btnTickets == null) {
			 				id = R.id.btnTickets;
				          	break missingId;
			          }
          			ImageView ivProgramImageView = ViewBindings.findChildViewById(rootView, R.id.ivProgramImageView);
			          if (ivProgramImageView == null) {
			 				id = R.id.ivProgramImageView;
				          	break missingId;
			          }
          			TextView textProgramDetail = ViewBindings.findChildViewById(rootView, R.id.textProgramDetail);
			          if (textProgramDetail == null) {
			 				id = R.id.textProgramDetail;
				          	break missingId;
			          }
          			TextView textProgramDuration = ViewBindings.findChildViewById(rootView, R.id.textProgramDuration);
			          if (textProgramDuration == null) {
			 				id = R.id.textProgramDuration;
				          	break missingId;
			          }
          			TextView textProgramName = ViewBindings.findChildViewById(rootView, R.id.textProgramName);
			          if (textProgramName == null) {
			 				id = R.id.textProgramName;
				          	break missingId;
			          }
			// The passed view itself must be a LinearLayout; the six children were all found
			// non-null above.
			return new EpgChannelProgramVhBinding(
			(LinearLayout) rootView,btnNotification,btnTickets,ivProgramImageView,textProgramDetail,textProgramDuration,textProgramName);
		}
		// The thrown message names the first missing ID in lookup order, e.g.
		// "com.syveria.media:id/btnTickets".
		String missingId = rootView.getResources()
			.getResourceName(id);
  	  	throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
