/*
 * Binds a channel tile that holds a rounded image, a title and a lock overlay inside a
 * ConstraintLayout. The inflate overloads load R.layout.channel_adapter_holder and pass the root
 * to bind. bind finds the three children by id, null-checks each in turn and wraps them with the
 * root. If any of them is absent, it throws a NullPointerException built from that view's resource
 * name.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syveria.media.R;

public final class ChannelAdapterHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The type is RoundedImageView from the makeramen library, so callers get its rounded-corner
   * setters without a cast.
   */
  @NonNull
  public final RoundedImageView ivImageView;

  @NonNull
  public final TextView textTitle;

  /**
   * Typed as FrameLayout, so the layout must declare a FrameLayout (or subclass) under this id for
   * the generic lookup's result to fit this type.
   */
  @NonNull
  public final FrameLayout viewChannelLocked;

  private ChannelAdapterHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivImageView, @NonNull TextView textTitle,
      @NonNull FrameLayout viewChannelLocked) {
    this.rootView = rootView;
    this.ivImageView = ivImageView;
    this.textTitle = textTitle;
    this.viewChannelLocked = viewChannelLocked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelAdapterHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelAdapterHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params
    // while still returning the root itself. Attachment, when asked for, is done by addView.
    View root = inflater.inflate(R.layout.channel_adapter_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelAdapterHolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked in order image, title, lock overlay. If both the image and the overlay are
      // missing, the error names ivImageView.
      id = R.id.ivImageView;
      RoundedImageView ivImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivImageView == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.viewChannelLocked;
      FrameLayout viewChannelLocked = ViewBindings.findChildViewById(rootView, id);
      if (viewChannelLocked == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ChannelAdapterHolderBinding((ConstraintLayout) rootView, ivImageView, textTitle,
          viewChannelLocked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
