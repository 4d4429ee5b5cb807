/*
 * Holds typed references to the views of the exo_movie_media_controller layout so callers can
 * reach them without repeated findViewById calls. The inflate methods create the layout and pass
 * the new root to bind. bind looks up each required child id in a fixed order, stops at the first
 * id it cannot find and throws, and otherwise builds the instance through the private constructor.
 * Every reference is final, so a binding keeps pointing at the tree it was built from;
 * re-inflating needs a new binding.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;

/**
 * The constructor is private, so instances come only from bind, directly or through inflate. A
 * returned binding therefore has all fifteen child references non-null.
 */
public final class ExoMovieMediaControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView btnLockController;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoFfwd;

  @NonNull
  public final ImageView exoFullScreen;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  /**
   * Typed as plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View exoProgressPlaceholder;

  @NonNull
  public final ImageButton exoRew;

  @NonNull
  public final TextView exoSpeedSelectionView;

  @NonNull
  public final TextView exoTrackSelectionView;

  @NonNull
  public final TextView nextEpisode;

  @NonNull
  public final TextView previousEpisode;

  @NonNull
  public final TextView textTitle;

  /**
   * Only stores the references and does no lookups or null checks; it relies on bind having found
   * each one.
   */
  private ExoMovieMediaControllerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView btnLockController, @NonNull TextView exoDuration,
      @NonNull ImageButton exoFfwd, @NonNull ImageView exoFullScreen,
      @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay, @NonNull TextView exoPosition,
      @NonNull View exoProgressPlaceholder, @NonNull ImageButton exoRew,
      @NonNull TextView exoSpeedSelectionView, @NonNull TextView exoTrackSelectionView,
      @NonNull TextView nextEpisode, @NonNull TextView previousEpisode,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.back = back;
    this.btnLockController = btnLockController;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoFullScreen = exoFullScreen;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgressPlaceholder = exoProgressPlaceholder;
    this.exoRew = exoRew;
    this.exoSpeedSelectionView = exoSpeedSelectionView;
    this.exoTrackSelectionView = exoTrackSelectionView;
    this.nextEpisode = nextEpisode;
    this.previousEpisode = previousEpisode;
    this.textTitle = textTitle;
  }

  /**
   * Returns the same ConstraintLayout object that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no parent LayoutParams until the caller adds it
   * somewhere.
   */
  @NonNull
  public static ExoMovieMediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoMovieMediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams. Attach is always
    // false so that the call returns the inflated root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.exo_movie_media_controller, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoMovieMediaControllerBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the view that was not
    // found, and the message below uses it.
    int id;
    // A missing view jumps past the return to the throw at the end. Lookups run in this order, so
    // only the first missing id is reported: if back is found but btnLockController is not, the
    // message names btnLockController even if later ids are also absent.
    missingId: {
      id = R.id.back;
      // A null result means no matching view was found. The result is assigned to the declared
      // type, so a view of another class under this id throws ClassCastException here instead of
      // the missing-id error.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnLockController;
      ImageView btnLockController = ViewBindings.findChildViewById(rootView, id);
      if (btnLockController == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      ImageButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_full_Screen;
      ImageView exoFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (exoFullScreen == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      ImageButton exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress_placeholder;
      View exoProgressPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (exoProgressPlaceholder == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      ImageButton exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.exo_speed_selection_view;
      TextView exoSpeedSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (exoSpeedSelectionView == null) {
        break missingId;
      }

      id = R.id.exo_track_selection_view;
      TextView exoTrackSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (exoTrackSelectionView == null) {
        break missingId;
      }

      id = R.id.nextEpisode;
      TextView nextEpisode = ViewBindings.findChildViewById(rootView, id);
      if (nextEpisode == null) {
        break missingId;
      }

      id = R.id.previousEpisode;
      TextView previousEpisode = ViewBindings.findChildViewById(rootView, id);
      if (previousEpisode == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast only after every child has been found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ExoMovieMediaControllerBinding((ConstraintLayout) rootView, back,
          btnLockController, exoDuration, exoFfwd, exoFullScreen, exoPause, exoPlay, exoPosition,
          exoProgressPlaceholder, exoRew, exoSpeedSelectionView, exoTrackSelectionView, nextEpisode,
          previousEpisode, textTitle);
    }
    // Turns the numeric id into its full resource name for the message. The failure surfaces as a
    // NullPointerException even though the cause is a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
