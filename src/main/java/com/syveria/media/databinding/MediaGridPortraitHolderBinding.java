/*
 * Binds the media_grid_portrait_holder layout, a CardView root with one image view and two text
 * views, to typed final fields. inflate passes the new root to bind. bind checks ivImageView,
 * textContent and textTitle in that order and throws a NullPointerException naming the first one
 * it cannot find. The root is cast to CardView only after all three are found.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;

public final class MediaGridPortraitHolderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivImageView;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textTitle;

  private MediaGridPortraitHolderBinding(@NonNull CardView rootView,
      @NonNull ImageView ivImageView, @NonNull TextView textContent,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.ivImageView = ivImageView;
    this.textContent = textContent;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaGridPortraitHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaGridPortraitHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the inflated CardView root, not the parent. The
    // parent only supplies LayoutParams.
    View root = inflater.inflate(R.layout.media_grid_portrait_holder, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaGridPortraitHolderBinding bind(@NonNull View rootView) {
    // Holds the id being checked; after a break it names the missing view for the message.
    int id;
    missingId: {
      id = R.id.ivImageView;
      // A null result breaks to the throw. A view of another class under this id throws
      // ClassCastException at this typed assignment instead.
      ImageView ivImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivImageView == null) {
        break missingId;
      }

      id = R.id.textContent;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException once all three
      // children have been found.
      return new MediaGridPortraitHolderBinding((CardView) rootView, ivImageView, textContent,
          textTitle);
    }
    // Reports the missing id by its full resource name, wrapped in a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
