/*
 * Binds channel_live_fragment: a ConstraintLayout root with a banner, two FrameLayout containers
 * and a ViewSwitcher. Callers inflate through either overload, which routes the new root to bind.
 * bind looks the four children up in a fixed order and either returns the binding or throws a
 * NullPointerException naming the first id not found. The fields are final, so the binding keeps
 * the view instances found at bind time.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;
import com.syveria.media.banner.BannerView;

public final class ChannelLiveFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerView bannerContainer;

  @NonNull
  public final FrameLayout contentEpgGrid;

  @NonNull
  public final FrameLayout contentEpgLinear;

  @NonNull
  public final ViewSwitcher viewSwitcher;

  private ChannelLiveFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerView bannerContainer, @NonNull FrameLayout contentEpgGrid,
      @NonNull FrameLayout contentEpgLinear, @NonNull ViewSwitcher viewSwitcher) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.contentEpgGrid = contentEpgGrid;
    this.contentEpgLinear = contentEpgLinear;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelLiveFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelLiveFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides attachment after inflation; with a null parent, as the one-argument
    // overload passes, the root gets no parent layout params.
    View root = inflater.inflate(R.layout.channel_live_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelLiveFragmentBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the block is left with id holding that view's id. If both
    // content_epg views are missing, for instance, content_epg_grid is reported because it is
    // searched first.
    missingId: {
      id = R.id.bannerContainer;
      BannerView bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.content_epg_grid;
      FrameLayout contentEpgGrid = ViewBindings.findChildViewById(rootView, id);
      if (contentEpgGrid == null) {
        break missingId;
      }

      id = R.id.content_epg_linear;
      FrameLayout contentEpgLinear = ViewBindings.findChildViewById(rootView, id);
      if (contentEpgLinear == null) {
        break missingId;
      }

      id = R.id.viewSwitcher;
      ViewSwitcher viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      return new ChannelLiveFragmentBinding((ConstraintLayout) rootView, bannerContainer,
          contentEpgGrid, contentEpgLinear, viewSwitcher);
    }
    // Resolves the id to its resource name so the NullPointerException message identifies the view
    // absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
