/*
 * Wraps the exoplayer_player_controls layout in typed, final view references, including
 * ExoPlayer's DefaultTimeBar. inflate creates the tree and passes its root to bind. bind looks up
 * each required id in turn and throws a NullPointerException naming the first id it cannot find;
 * otherwise it hands everything to the private constructor. exoChannelController is not looked up
 * by id but is the root itself, so that field and getRoot return one object.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.syveria.media.R;

/**
 * Instances come only through bind, so a returned binding has every field set.
 */
public final class ExoplayerPlayerControlsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backChannel;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnLockController;

  @NonNull
  public final ImageView btnPlayerSettings;

  @NonNull
  public final ImageView btnPlayerSize;

  /**
   * Declared as the AppCompat LinearLayoutCompat; a view of another class under this id fails the
   * typed assignment in bind.
   */
  @NonNull
  public final LinearLayoutCompat controllerToolbar;

  /**
   * This is the same object as rootView, because bind assigns the cast root instead of searching
   * for a child. Changes made through either field affect one view.
   */
  @NonNull
  public final FrameLayout exoChannelController;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageView exoFullscreenIcon;

  @NonNull
  public final TextView exoLive;

  @NonNull
  public final TextView exoMediaTitle;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final TextView exoPosition;

  /**
   * bind requires the view under exo_progress to be a DefaultTimeBar or a subclass of it.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final ImageView ivHighVolume;

  @NonNull
  public final ImageView ivLowVolume;

  @NonNull
  public final RelativeLayout maxControllerView;

  @NonNull
  public final LinearLayout miniController;

  @NonNull
  public final ImageView nextChannel;

  /**
   * Typed as plain View, so any view class is accepted under seekBar2.
   */
  @NonNull
  public final View seekBar2;

  /**
   * Stores rootView and exoChannelController separately, although bind passes the same instance
   * for both.
   */
  private ExoplayerPlayerControlsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backChannel, @NonNull ImageView btnClose,
      @NonNull ImageView btnLockController, @NonNull ImageView btnPlayerSettings,
      @NonNull ImageView btnPlayerSize, @NonNull LinearLayoutCompat controllerToolbar,
      @NonNull FrameLayout exoChannelController, @NonNull TextView exoDuration,
      @NonNull ImageView exoFullscreenIcon, @NonNull TextView exoLive,
      @NonNull TextView exoMediaTitle, @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress,
      @NonNull ImageView ivHighVolume, @NonNull ImageView ivLowVolume,
      @NonNull RelativeLayout maxControllerView, @NonNull LinearLayout miniController,
      @NonNull ImageView nextChannel, @NonNull View seekBar2) {
    this.rootView = rootView;
    this.backChannel = backChannel;
    this.btnClose = btnClose;
    this.btnLockController = btnLockController;
    this.btnPlayerSettings = btnPlayerSettings;
    this.btnPlayerSize = btnPlayerSize;
    this.controllerToolbar = controllerToolbar;
    this.exoChannelController = exoChannelController;
    this.exoDuration = exoDuration;
    this.exoFullscreenIcon = exoFullscreenIcon;
    this.exoLive = exoLive;
    this.exoMediaTitle = exoMediaTitle;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
    this.ivHighVolume = ivHighVolume;
    this.ivLowVolume = ivLowVolume;
    this.maxControllerView = maxControllerView;
    this.miniController = miniController;
    this.nextChannel = nextChannel;
    this.seekBar2 = seekBar2;
  }

  /**
   * Returns the FrameLayout that bind received; it is the same object as exoChannelController.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoplayerPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExoplayerPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the inflated root, not the parent. The parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.exoplayer_player_controls, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExoplayerPlayerControlsBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so after a break it identifies the missing view for the message.
    int id;
    // Lookups run in field order, and the first null breaks out. For example, if btnClose is
    // absent, later ids are never checked and the message names btnClose.
    missingId: {
      id = R.id.backChannel;
      // A null result means no match. A view of a different class under the id throws
      // ClassCastException at this typed assignment instead of taking the missing-id path.
      ImageView backChannel = ViewBindings.findChildViewById(rootView, id);
      if (backChannel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnLockController;
      ImageView btnLockController = ViewBindings.findChildViewById(rootView, id);
      if (btnLockController == null) {
        break missingId;
      }

      id = R.id.btnPlayerSettings;
      ImageView btnPlayerSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerSettings == null) {
        break missingId;
      }

      id = R.id.btnPlayerSize;
      ImageView btnPlayerSize = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayerSize == null) {
        break missingId;
      }

      id = R.id.controllerToolbar;
      LinearLayoutCompat controllerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (controllerToolbar == null) {
        break missingId;
      }

      // No id lookup here; the root itself is cast to FrameLayout. If the root is another type,
      // ClassCastException is thrown after the first six lookups succeed, and the remaining ids
      // are never checked.
      FrameLayout exoChannelController = (FrameLayout) rootView;

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_fullscreen_icon;
      ImageView exoFullscreenIcon = ViewBindings.findChildViewById(rootView, id);
      if (exoFullscreenIcon == null) {
        break missingId;
      }

      id = R.id.exo_live;
      TextView exoLive = ViewBindings.findChildViewById(rootView, id);
      if (exoLive == null) {
        break missingId;
      }

      id = R.id.exoMediaTitle;
      TextView exoMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (exoMediaTitle == null) {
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

      id = R.id.exo_progress;
      // The view under exo_progress must be a DefaultTimeBar, or this assignment fails with
      // ClassCastException.
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.iv_high_volume;
      ImageView ivHighVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivHighVolume == null) {
        break missingId;
      }

      id = R.id.iv_low_volume;
      ImageView ivLowVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivLowVolume == null) {
        break missingId;
      }

      id = R.id.maxControllerView;
      RelativeLayout maxControllerView = ViewBindings.findChildViewById(rootView, id);
      if (maxControllerView == null) {
        break missingId;
      }

      id = R.id.miniController;
      LinearLayout miniController = ViewBindings.findChildViewById(rootView, id);
      if (miniController == null) {
        break missingId;
      }

      id = R.id.nextChannel;
      ImageView nextChannel = ViewBindings.findChildViewById(rootView, id);
      if (nextChannel == null) {
        break missingId;
      }

      id = R.id.seekBar2;
      View seekBar2 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar2 == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail, because the cast for exoChannelController
      // has already succeeded.
      return new ExoplayerPlayerControlsBinding((FrameLayout) rootView, backChannel, btnClose,
          btnLockController, btnPlayerSettings, btnPlayerSize, controllerToolbar,
          exoChannelController, exoDuration, exoFullscreenIcon, exoLive, exoMediaTitle, exoPause,
          exoPlay, exoPosition, exoProgress, ivHighVolume, ivLowVolume, maxControllerView,
          miniController, nextChannel, seekBar2);
    }
    // Builds the message from the full resource name of the first missing id and reports it as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
