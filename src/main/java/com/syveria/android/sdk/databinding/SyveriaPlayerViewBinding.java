/*
 * Binds the syveria_player_view layout to typed view fields. The inflate methods build the view
 * tree from the layout, add it to a parent only when asked, and pass the root to bind. bind looks
 * up each child by id in a fixed order and builds the binding only when all of them are found. If
 * any is missing, it throws and names the first one missing. The layout root fills two fields at
 * once, so it must be a FrameLayout.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.syveria.android.sdk.R;
import com.syveria.android.sdk.views.EmptyStateView;
import com.syveria.android.sdk.views.ExoplayerStatisticView;
import com.syveria.android.sdk.views.FingerPrintView;

/**
 * Holds the views of R.layout.syveria_player_view; bind fills every field, so none is null once
 * an instance exists.
 */
public final class SyveriaPlayerViewBinding implements ViewBinding {
  /**
   * This is the same object as rootPlayerView, because bind passes the cast root for both; getRoot
   * exposes it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView adImageView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ExoplayerStatisticView exoplayerStatisticView;

  @NonNull
  public final FingerPrintView fingerPrintView;

  @NonNull
  public final ImageView ivChannelWatermark;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final ConstraintLayout playerContainerView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout rootPlayerView;

  @NonNull
  public final EmptyStateView stateView;

  @NonNull
  public final TextView textPlayerName;

  private SyveriaPlayerViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView adImageView,
      @NonNull Guideline bottomGuideline, @NonNull ExoplayerStatisticView exoplayerStatisticView,
      @NonNull FingerPrintView fingerPrintView, @NonNull ImageView ivChannelWatermark,
      @NonNull Guideline leftGuideline, @NonNull ConstraintLayout playerContainerView,
      @NonNull PlayerView playerView, @NonNull FrameLayout rootPlayerView,
      @NonNull EmptyStateView stateView, @NonNull TextView textPlayerName) {
    this.rootView = rootView;
    this.adImageView = adImageView;
    this.bottomGuideline = bottomGuideline;
    this.exoplayerStatisticView = exoplayerStatisticView;
    this.fingerPrintView = fingerPrintView;
    this.ivChannelWatermark = ivChannelWatermark;
    this.leftGuideline = leftGuideline;
    this.playerContainerView = playerContainerView;
    this.playerView = playerView;
    this.rootPlayerView = rootPlayerView;
    this.stateView = stateView;
    this.textPlayerName = textPlayerName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This overload has no parent, so the root view gets no layout params from a parent and is not
   * attached to anything.
   */
  @NonNull
  public static SyveriaPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyveriaPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root rather than the parent. A
    // non-null parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.syveria_player_view, parent, false);
    // A null parent with attachToParent set to true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyveriaPlayerViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.adImageView;
      ImageView adImageView = ViewBindings.findChildViewById(rootView, id);
      if (adImageView == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.exoplayerStatisticView;
      ExoplayerStatisticView exoplayerStatisticView = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerStatisticView == null) {
        break missingId;
      }

      id = R.id.fingerPrintView;
      FingerPrintView fingerPrintView = ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintView == null) {
        break missingId;
      }

      id = R.id.ivChannelWatermark;
      ImageView ivChannelWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelWatermark == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.playerContainerView;
      ConstraintLayout playerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerView == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The root is cast rather than looked up. If the root is not a FrameLayout, this throws
      // ClassCastException before stateView and textPlayerName are checked.
      FrameLayout rootPlayerView = (FrameLayout) rootView;

      id = R.id.stateView;
      EmptyStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.textPlayerName;
      TextView textPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (textPlayerName == null) {
        break missingId;
      }

      // This is reached only when every lookup above found its view.
      return new SyveriaPlayerViewBinding((FrameLayout) rootView, adImageView, bottomGuideline,
          exoplayerStatisticView, fingerPrintView, ivChannelWatermark, leftGuideline,
          playerContainerView, playerView, rootPlayerView, stateView, textPlayerName);
    }
    // id still holds the lookup that failed. For example, if playerView is missing, all earlier
    // views were found and the message gives playerView's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
