/*
 * Binds channel_program_header_vh, a LinearLayout with two images and four text views. It also
 * serves as the binding for the channelHeaderView include in ChannelPlayerActivityBinding, whose
 * bind calls this bind. inflate inflates the layout and calls bind, which looks each child up in a
 * fixed order. bind either returns the binding or throws a NullPointerException naming the first
 * missing id, and when it is reached through the player activity binding that exception propagates
 * out of the outer bind.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;

public final class ChannelProgramHeaderVhBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnStar;

  @NonNull
  public final ImageView ivProgramImageView;

  @NonNull
  public final TextView textChannelName;

  @NonNull
  public final TextView textProgramDetail;

  @NonNull
  public final TextView textProgramDuration;

  @NonNull
  public final TextView textProgramName;

  private ChannelProgramHeaderVhBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnStar,
      @NonNull ImageView ivProgramImageView, @NonNull TextView textChannelName,
      @NonNull TextView textProgramDetail, @NonNull TextView textProgramDuration,
      @NonNull TextView textProgramName) {
    this.rootView = rootView;
    this.btnStar = btnStar;
    this.ivProgramImageView = ivProgramImageView;
    this.textChannelName = textChannelName;
    this.textProgramDetail = textProgramDetail;
    this.textProgramDuration = textProgramDuration;
    this.textProgramName = textProgramName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelProgramHeaderVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelProgramHeaderVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.channel_program_header_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelProgramHeaderVhBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out with id left on that view. For a layout lacking both
    // textProgramDetail and textProgramName, the message names textProgramDetail, the earlier
    // lookup.
    missingId: {
      id = R.id.btnStar;
      ImageView btnStar = ViewBindings.findChildViewById(rootView, id);
      if (btnStar == null) {
        break missingId;
      }

      id = R.id.ivProgramImageView;
      ImageView ivProgramImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivProgramImageView == null) {
        break missingId;
      }

      id = R.id.textChannelName;
      TextView textChannelName = ViewBindings.findChildViewById(rootView, id);
      if (textChannelName == null) {
        break missingId;
      }

      id = R.id.textProgramDetail;
      TextView textProgramDetail = ViewBindings.findChildViewById(rootView, id);
      if (textProgramDetail == null) {
        break missingId;
      }

      id = R.id.textProgramDuration;
      TextView textProgramDuration = ViewBindings.findChildViewById(rootView, id);
      if (textProgramDuration == null) {
        break missingId;
      }

      id = R.id.textProgramName;
      TextView textProgramName = ViewBindings.findChildViewById(rootView, id);
      if (textProgramName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; the children found above all lie below
      // it, since findChildViewById does not match the root itself.
      return new ChannelProgramHeaderVhBinding((LinearLayout) rootView, btnStar, ivProgramImageView,
          textChannelName, textProgramDetail, textProgramDuration, textProgramName);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
