/*
 * Holds direct references to the views of the channel_exoplayer_fragment layout so callers avoid
 * repeated lookups. Either inflate overload inflates the layout and hands the root to bind. bind
 * finds each required child by id, stops at the first one that is absent and throws a
 * NullPointerException naming it; otherwise it builds a binding whose fields are all final. The
 * root FrameLayout is exposed twice, through getRoot and through the rootPlayerView field.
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
import com.syveria.android.sdk.views.EmptyStateView;
import com.syveria.android.sdk.views.ExoplayerStatisticView;
import com.syveria.media.R;

public final class ChannelExoplayerFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ExoplayerStatisticView exoplayerStatisticView;

  @NonNull
  public final ImageView ivChannelWatermark;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final FrameLayout rootPlayerView;

  @NonNull
  public final EmptyStateView stateView;

  @NonNull
  public final TextView textPlayerName;

  private ChannelExoplayerFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ExoplayerStatisticView exoplayerStatisticView,
      @NonNull ImageView ivChannelWatermark, @NonNull PlayerView playerView,
      @NonNull FrameLayout rootPlayerView, @NonNull EmptyStateView stateView,
      @NonNull TextView textPlayerName) {
    this.rootView = rootView;
    this.exoplayerStatisticView = exoplayerStatisticView;
    this.ivChannelWatermark = ivChannelWatermark;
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

  @NonNull
  public static ChannelExoplayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelExoplayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets the inflater use parent to build the root's layout params,
    // while attaching stays under the caller's control; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.channel_exoplayer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelExoplayerFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out with id still set to the view just searched,
    // so the exception below names the first missing view in this lookup order.
    missingId: {
      id = R.id.exoplayerStatisticView;
      ExoplayerStatisticView exoplayerStatisticView = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerStatisticView == null) {
        break missingId;
      }

      id = R.id.ivChannelWatermark;
      ImageView ivChannelWatermark = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelWatermark == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The root itself is this view. findChildViewById searches only below rootView, so the root
      // is cast instead of looked up, which requires the layout root to be a FrameLayout.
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

      return new ChannelExoplayerFragmentBinding((FrameLayout) rootView, exoplayerStatisticView,
          ivChannelWatermark, playerView, rootPlayerView, stateView, textPlayerName);
    }
    // Reached only from a break; getResourceName turns the failing id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
