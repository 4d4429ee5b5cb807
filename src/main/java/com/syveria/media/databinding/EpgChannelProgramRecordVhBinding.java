/*
 * Binds the epg_channel_program_record_vh layout, a LinearLayout root with one ImageView and four
 * TextViews, to public final fields. The inflate overloads build the view tree and hand it to
 * bind, which resolves the five children in field order and returns a binding only when every one
 * is found.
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

public final class EpgChannelProgramRecordVhBinding implements ViewBinding{
	
	private final LinearLayout rootView;
	
	public final ImageView ivProgramImageView;
	
	public final TextView status;
	
	public final TextView textProgramDetail;
	
	public final TextView textProgramDuration;
	
	public final TextView textProgramName;

	/**
	 * Private, so every instance comes out of bind with all five views already checked non-null.
	 */
	private EpgChannelProgramRecordVhBinding(LinearLayout rootView,ImageView ivProgramImageView, TextView status, TextView textProgramDetail, TextView textProgramDuration, TextView textProgramName) {
		this.rootView = rootView;
		this.ivProgramImageView = ivProgramImageView;
		this.status = status;
		this.textProgramDetail = textProgramDetail;
		this.textProgramDuration = textProgramDuration;
		this.textProgramName = textProgramName;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates with no parent, so the root gets no layout params from a container and is not
	 * attached anywhere.
	 */
	public static EpgChannelProgramRecordVhBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static EpgChannelProgramRecordVhBinding inflate(LayoutInflater inflater,
			  ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.epg_channel_program_record_vh, parent, false);
		if (attachToParent) {
			// Requires a non-null parent whenever attachToParent is true.
			parent.addView(root);
		}
		return bind(root);
	}

	public static EpgChannelProgramRecordVhBinding bind(View rootView) {
		// A missing child view breaks out with its ID, which is reported below.
		int id;
		missingId: {
			          			// Lookups run in field order; with status and textProgramName both
			          			// absent, status is the one named in the exception.
			          			ImageView ivProgramImageView = ViewBindings.findChildViewById(rootView, R.id.ivProgramImageView);
			          if (ivProgramImageView == null) {
			 				id = R.id.ivProgramImageView;
				          	break missingId;
			          }
          			TextView status = ViewBindings.findChildViewById(rootView, R.id.status);
			          if (status == null) {
			 				id = R.id.status;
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
			// The passed view itself must be a LinearLayout for this cast to succeed.
			return new EpgChannelProgramRecordVhBinding(
			(LinearLayout) rootView,ivProgramImageView,status,textProgramDetail,textProgramDuration,textProgramName);
		}
		// Reached only by a break, so id is always set; the local missingId does not clash with
		// the block label of the same name, because labels have their own namespace.
		String missingId = rootView.getResources()
			.getResourceName(id);
  	  	throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
