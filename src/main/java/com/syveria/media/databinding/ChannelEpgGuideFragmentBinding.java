/*
 * Binds a guide screen that pairs an EPG view with an empty-state view inside a FrameLayout. The
 * inflate overloads load R.layout.channel_epg_guide_fragment and pass the root to bind. bind finds
 * both children by id, null-checks each, and builds the binding with the root cast to FrameLayout.
 * A missing child produces a NullPointerException naming its resource.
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

import com.syveria.android.sdk.views.EmptyStateView;
import com.syveria.media.R;
import com.syveria.media.views.epgGuide.EPG;

public final class ChannelEpgGuideFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the app's own EPG class from com.syveria.media.views.epgGuide, so the layout must
   * declare that class under this id.
   */
  @NonNull
  public final EPG epgView;

  @NonNull
  public final EmptyStateView stateView;

  private ChannelEpgGuideFragmentBinding(@NonNull FrameLayout rootView, @NonNull EPG epgView,
      @NonNull EmptyStateView stateView) {
    this.rootView = rootView;
    this.epgView = epgView;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelEpgGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelEpgGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment through addView rather than through inflate keeps the returned view as the
    // FrameLayout root, which bind requires.
    View root = inflater.inflate(R.layout.channel_epg_guide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelEpgGuideFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The EPG view is looked up before the state view, so if both are missing the error names
      // epgView.
      id = R.id.epgView;
      EPG epgView = ViewBindings.findChildViewById(rootView, id);
      if (epgView == null) {
        break missingId;
      }

      id = R.id.stateView;
      EmptyStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ChannelEpgGuideFragmentBinding((FrameLayout) rootView, epgView, stateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
