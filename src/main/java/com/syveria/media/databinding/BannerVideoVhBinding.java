/*
 * Binds an item layout that shows an image, a video player, a loader and a position label inside a
 * FrameLayout. inflate loads R.layout.banner_video_vh and calls bind. bind finds each child by id
 * and builds the binding. The loader is an included layout: it is found as a plain View, then
 * wrapped by ViewProgressIndicatorBinding.bind, and the binding keeps that nested binding rather
 * than the raw view. Any missing child stops binding with a NullPointerException naming its
 * resource.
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

import com.google.android.exoplayer2.ui.PlayerView;
import com.syveria.media.R;

public final class BannerVideoVhBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivImageView;

  @NonNull
  public final PlayerView player;

  /**
   * Holds a binding object, not a View. Reach the loader's own views through this object's fields,
   * and its root through getRoot.
   */
  @NonNull
  public final ViewProgressIndicatorBinding playerLoader;

  @NonNull
  public final TextView textPosition;

  private BannerVideoVhBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivImageView,
      @NonNull PlayerView player, @NonNull ViewProgressIndicatorBinding playerLoader,
      @NonNull TextView textPosition) {
    this.rootView = rootView;
    this.ivImageView = ivImageView;
    this.player = player;
    this.playerLoader = playerLoader;
    this.textPosition = textPosition;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerVideoVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerVideoVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. addView attaches the view later, so bind always
    // receives the FrameLayout root.
    View root = inflater.inflate(R.layout.banner_video_vh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerVideoVhBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivImageView;
      ImageView ivImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivImageView == null) {
        break missingId;
      }

      id = R.id.player;
      PlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.playerLoader;
      // Typed as plain View because the include's root is passed on to the nested binding's bind
      // rather than used directly.
      View playerLoader = ViewBindings.findChildViewById(rootView, id);
      if (playerLoader == null) {
        break missingId;
      }
      // The nested binding is created before textPosition is checked. A failure inside it happens
      // before this method can report a missing textPosition.
      ViewProgressIndicatorBinding binding_playerLoader = ViewProgressIndicatorBinding.bind(playerLoader);

      id = R.id.textPosition;
      TextView textPosition = ViewBindings.findChildViewById(rootView, id);
      if (textPosition == null) {
        break missingId;
      }

      // Stores binding_playerLoader, the wrapper, in the playerLoader field. The root cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new BannerVideoVhBinding((FrameLayout) rootView, ivImageView, player,
          binding_playerLoader, textPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
