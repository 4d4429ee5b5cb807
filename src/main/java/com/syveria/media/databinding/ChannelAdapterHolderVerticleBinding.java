/*
 * Binds a channel row made of a rounded image, a channel-number label and a name label inside a
 * LinearLayout. inflate loads R.layout.channel_adapter_holder_verticle and passes the root to
 * bind. bind looks up the three children by id, null-checks each, and builds the binding only once
 * all three are present. Otherwise it throws a NullPointerException that names the first missing
 * one.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syveria.media.R;

public final class ChannelAdapterHolderVerticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The RoundedImageView type is kept as declared in the layout, so callers can use its corner
   * settings without casting.
   */
  @NonNull
  public final RoundedImageView ivImageView;

  @NonNull
  public final TextView textChannelNo;

  @NonNull
  public final TextView textName;

  private ChannelAdapterHolderVerticleBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivImageView, @NonNull TextView textChannelNo,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.ivImageView = ivImageView;
    this.textChannelNo = textChannelNo;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelAdapterHolderVerticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelAdapterHolderVerticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params. addView handles attachment, which keeps the
    // LinearLayout root as the view bind receives.
    View root = inflater.inflate(R.layout.channel_adapter_holder_verticle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelAdapterHolderVerticleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivImageView;
      RoundedImageView ivImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivImageView == null) {
        break missingId;
      }

      // The number label is checked before the name label, so if both are missing the error names
      // textChannelNo.
      id = R.id.textChannelNo;
      TextView textChannelNo = ViewBindings.findChildViewById(rootView, id);
      if (textChannelNo == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a LinearLayout.
      return new ChannelAdapterHolderVerticleBinding((LinearLayout) rootView, ivImageView,
          textChannelNo, textName);
    }
    // The id variable still holds the failed lookup's value, and getResourceName gives its
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
