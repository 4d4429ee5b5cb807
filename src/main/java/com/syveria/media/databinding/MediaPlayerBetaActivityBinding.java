/*
 * Inflates or wraps the player-activity layout and exposes its one view, a SyveriaPlayerView, both
 * through getRoot() and as a public field. Both inflate overloads end in bind(), which looks
 * nothing up and only casts the root. Every instance therefore rests on that cast, and a layout
 * whose root is another view type fails there with ClassCastException.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.android.sdk.player.SyveriaPlayerView;
import com.syveria.media.R;

/**
 * Binding for R.layout.media_player_beta_activity, whose root is the player view itself.
 */
public final class MediaPlayerBetaActivityBinding implements ViewBinding {
  @NonNull
  private final SyveriaPlayerView rootView;

  @NonNull
  public final SyveriaPlayerView syveriaPlayerView;

  private MediaPlayerBetaActivityBinding(@NonNull SyveriaPlayerView rootView,
      @NonNull SyveriaPlayerView syveriaPlayerView) {
    this.rootView = rootView;
    this.syveriaPlayerView = syveriaPlayerView;
  }

  @Override
  @NonNull
  public SyveriaPlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPlayerBetaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPlayerBetaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params for that
    // parent without adding the view. Attaching happens in the next step, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.media_player_beta_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPlayerBetaActivityBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root carries the syveriaPlayerView id, so the field and getRoot() are the same view.
    SyveriaPlayerView syveriaPlayerView = (SyveriaPlayerView) rootView;

    return new MediaPlayerBetaActivityBinding((SyveriaPlayerView) rootView, syveriaPlayerView);
  }
}
