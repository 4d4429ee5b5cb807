/*
 * Binds the exo_media_controller layout, a FrameLayout root holding player buttons, time text
 * views, a DefaultTimeBar and two controller containers, to sixteen public fields. The inflate
 * overloads build the view tree and pass it to bind, which resolves fifteen children by ID in
 * field order and throws for the first missing one. The sixteenth field, exoChannelController,
 * takes the root itself instead of a looked-up child, so it and getRoot refer to the same view.
 * The binding is constructed only after every lookup succeeds.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.syveria.media.R;

public final class ExoMediaControllerBinding implements ViewBinding{
	
	/**
	 * Kept private and exposed through getRoot, whose return type is narrowed to FrameLayout.
	 */
	private final FrameLayout rootView;
	
	public final ImageView btnClose;
	
	public final ImageView btnLockController;
	
	public final ImageView btnPlayerSettings;
	
	public final ImageView btnPlayerSize;
	
	public final LinearLayoutCompat controllerToolbar;
	
	/**
	 * Same object as rootView, not a child; changing its visibility or children affects the whole
	 * inflated controller.
	 */
	public final FrameLayout exoChannelController;
	
	public final TextView exoDuration;
	
	public final ImageView exoFullscreenIcon;
	
	public final TextView exoLive;
	
	public final ImageButton exoPause;
	
	public final ImageButton exoPlay;
	
	public final TextView exoPosition;
	
	/**
	 * DefaultTimeBar comes from the ExoPlayer UI library; the exo_progress element must be that
	 * class or a subclass.
	 */
	public final DefaultTimeBar exoProgress;
	
	public final RelativeLayout maxControllerView;
	
	public final LinearLayout miniController;
	
	public final TextView textTitle;

	/**
	 * The seventeen parameters follow the field order; runs of one type, such as the four
	 * ImageViews at the start, would still compile if swapped, so bind must pass them in this
	 * exact order.
	 */
	private ExoMediaControllerBinding(FrameLayout rootView,ImageView btnClose, ImageView btnLockController, ImageView btnPlayerSettings, ImageView btnPlayerSize, LinearLayoutCompat controllerToolbar, FrameLayout exoChannelController, TextView exoDuration, ImageView exoFullscreenIcon, TextView exoLive, ImageButton exoPause, ImageButton exoPlay, TextView exoPosition, DefaultTimeBar exoProgress, RelativeLayout maxControllerView, LinearLayout miniController, TextView textTitle) {
		this.rootView = rootView;
		this.btnClose = btnClose;
		this.btnLockController = btnLockController;
		this.btnPlayerSettings = btnPlayerSettings;
		this.btnPlayerSize = btnPlayerSize;
		this.controllerToolbar = controllerToolbar;
		this.exoChannelController = exoChannelController;
		this.exoDuration = exoDuration;
		this.exoFullscreenIcon = exoFullscreenIcon;
		this.exoLive = exoLive;
		this.exoPause = exoPause;
		this.exoPlay = exoPlay;
		this.exoPosition = exoPosition;
		this.exoProgress = exoProgress;
		this.maxControllerView = maxControllerView;
		this.miniController = miniController;
		this.textTitle = textTitle;
	}

	@Override
	public FrameLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates with no parent, so the root has no layout params from a container and is not
	 * attached.
	 */
	public static ExoMediaControllerBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ExoMediaControllerBinding inflate(LayoutInflater inflater,
			  ViewGroup parent, boolean attachToParent) {
		// attachToRoot is fixed at false, so the call returns the inflated FrameLayout rather than
		// parent.
		View root = inflater.inflate(R.layout.exo_media_controller, parent, false);
		if (attachToParent) {
			// parent must be non-null whenever attachToParent is true.
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * The passed view must be a FrameLayout, and its descendants must carry all fifteen IDs looked
	 * up below, including the exo_ ones.
	 */
	public static ExoMediaControllerBinding bind(View rootView) {
		// A missing child view breaks out with its ID, which is reported below.
		int id;
		missingId: {
			          			ImageView btnClose = ViewBindings.findChildViewById(rootView, R.id.btnClose);
			          if (btnClose == null) {
			 				id = R.id.btnClose;
				          	break missingId;
			          }
          			ImageView btnLockController = ViewBindings.findChildViewById(rootView, R.id.btnLockController);
			          if (btnLockController == null) {
			 				id = R.id.btnLockController;
				          	break missingId;
			          }
          			ImageView btnPlayerSettings = ViewBindings.findChildViewById(rootView, R.id.btnPlayerSettings);
			          if (btnPlayerSettings == null) {
			 				id = R.id.btnPlayerSettings;
				          	break missingId;
			          }
          			ImageView btnPlayerSize = ViewBindings.findChildViewById(rootView, R.id.btnPlayerSize);
			          if (btnPlayerSize == null) {
			 				id = R.id.btnPlayerSize;
				          	break missingId;
			          }
          			LinearLayoutCompat controllerToolbar = ViewBindings.findChildViewById(rootView, R.id.controllerToolbar);
			          if (controllerToolbar == null) {
			 				id = R.id.controllerToolbar;
				          	break missingId;
			          }
			          // The root view itself serves as the channel controller.
			          final FrameLayout exoChannelControllerView = (FrameLayout) rootView;					
          			// By this point the root has already been cast to FrameLayout; a root of
          			// another type throws ClassCastException at that cast, after the first five
          			// lookups but before this one.
          			TextView exoDuration = ViewBindings.findChildViewById(rootView, R.id.exo_duration);
			          if (exoDuration == null) {
			 				id = R.id.exo_duration;
				          	break missingId;
			          }
          			ImageView exoFullscreenIcon = ViewBindings.findChildViewById(rootView, R.id.exo_fullscreen_icon);
			          if (exoFullscreenIcon == null) {
			 				id = R.id.exo_fullscreen_icon;
				          	break missingId;
			          }
          			TextView exoLive = ViewBindings.findChildViewById(rootView, R.id.exo_live);
			          if (exoLive == null) {
			 				id = R.id.exo_live;
				          	break missingId;
			          }
          			// exoPause and exoPlay are typed as ImageButton; findChildViewById returns its
          			// generic type, so a different widget class under these IDs fails with
          			// ClassCastException at the assignment.
          			ImageButton exoPause = ViewBindings.findChildViewById(rootView, R.id.exo_pause);
			          if (exoPause == null) {
			 				id = R.id.exo_pause;
				          	break missingId;
			          }
          			ImageButton exoPlay = ViewBindings.findChildViewById(rootView, R.id.exo_play);
			          if (exoPlay == null) {
			 				id = R.id.exo_play;
				          	break missingId;
			          }
          			TextView exoPosition = ViewBindings.findChildViewById(rootView, R.id.exo_position);
			          if (exoPosition == null) {
			 				id = R.id.exo_position;
				          	break missingId;
			          }
          			DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, R.id.exo_progress);
			          if (exoProgress == null) {
			 				id = R.id.exo_progress;
				          	break missingId;
			          }
          			RelativeLayout maxControllerView = ViewBindings.findChildViewById(rootView, R.id.maxControllerView);
			          if (maxControllerView == null) {
			 				id = R.id.maxControllerView;
				          	break missingId;
			          }
          			LinearLayout miniController = ViewBindings.findChildViewById(rootView, R.id.miniController);
			          if (miniController == null) {
			 				id = R.id.miniController;
				          	break missingId;
			          }
          			TextView textTitle = ViewBindings.findChildViewById(rootView, R.id.textTitle);
			          if (textTitle == null) {
			 				id = R.id.textTitle;
				          	break missingId;
			          }
			// rootView is cast a second time for the root field, so the same view fills both the
			// first argument and exoChannelControllerView.
			return new ExoMediaControllerBinding(
			          (FrameLayout) rootView,
			btnClose,btnLockController,btnPlayerSettings,btnPlayerSize,controllerToolbar,exoChannelControllerView,exoDuration,exoFullscreenIcon,exoLive,exoPause,exoPlay,exoPosition,exoProgress,maxControllerView,miniController,textTitle);
		}
		// The message gives the resource name of the first missing ID, e.g.
		// "com.syveria.media:id/exo_live".
		String missingId = rootView.getResources()
			.getResourceName(id);
  	  	throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
