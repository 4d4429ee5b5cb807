/*
 * Inflates or wraps the player screen and keeps its root FrameLayout, the ExoPlayer PlayerView and
 * the EmptyStateView. Both inflate methods go through bind, which requires both views and throws
 * otherwise.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.syveria.android.sdk.views.EmptyStateView;
import com.syveria.media.R;

/**
 * Holds the views of R.layout.media_player_activity. The player view carries the controller layout
 * exo_media_controller.
 */
public final class MediaPlayerActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final EmptyStateView stateView;

  private MediaPlayerActivityBinding(@NonNull FrameLayout rootView, @NonNull PlayerView playerView,
      @NonNull EmptyStateView stateView) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflation without a parent drops the root's layout_ attributes, and the caller attaches the
    // view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since attaching is a plain addView below.
    View root = inflater.inflate(R.layout.media_player_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPlayerActivityBinding bind(@NonNull View rootView) {
    int id;
    // playerView is checked before stateView, so when both are missing only playerView is named.
    missingId: {
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.stateView;
      EmptyStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new MediaPlayerActivityBinding((FrameLayout) rootView, playerView, stateView);
    }
    // Gives the full resource name of the first missing id, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
