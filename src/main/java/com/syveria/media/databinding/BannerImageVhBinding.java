/*
 * Binds an item layout made of an image and a position label, rooted in a FrameLayout. Both
 * inflate overloads load R.layout.banner_image_vh and pass the root to bind. bind finds the two
 * children by id and wraps them with the root. A missing child causes a NullPointerException that
 * names its resource.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;

public final class BannerImageVhBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivImageView;

  @NonNull
  public final TextView textPosition;

  private BannerImageVhBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivImageView,
      @NonNull TextView textPosition) {
    this.rootView = rootView;
    this.ivImageView = ivImageView;
    this.textPosition = textPosition;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerImageVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerImageVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView, not through inflate, makes sure bind gets the FrameLayout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.banner_image_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerImageVhBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The image is checked before the position label, so if both are missing the error names
      // ivImageView.
      id = R.id.ivImageView;
      ImageView ivImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivImageView == null) {
        break missingId;
      }

      id = R.id.textPosition;
      TextView textPosition = ViewBindings.findChildViewById(rootView, id);
      if (textPosition == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a FrameLayout.
      return new BannerImageVhBinding((FrameLayout) rootView, ivImageView, textPosition);
    }
    // The id still holds the value of the lookup that failed, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
