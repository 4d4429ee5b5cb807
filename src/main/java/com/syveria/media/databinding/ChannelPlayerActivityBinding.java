/*
 * Binds channel_player_activity: a CoordinatorLayout root with an app bar, tabs, a player view, a
 * bottom sheet and program panels, plus two included layouts. inflate creates the view tree and
 * passes the root to bind. bind resolves eleven children in a fixed order and nests
 * ChannelProgramHeaderVhBinding and ViewRecyclerListBinding for the included views. It throws a
 * NullPointerException naming the first id it cannot find. The root CoordinatorLayout appears both
 * as the private rootView_ returned by getRoot and as the public rootView field.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.syveria.android.sdk.player.SyveriaPlayerView;
import com.syveria.media.R;

public final class ChannelPlayerActivityBinding implements ViewBinding {
  /**
   * Differs from the public rootView field below only in name; bind passes the same root object to
   * both.
   */
  @NonNull
  private final CoordinatorLayout rootView_;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final FrameLayout bottomSheetContainer;

  @NonNull
  public final ChannelProgramHeaderVhBinding channelHeaderView;

  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final CoordinatorLayout programContainerView;

  @NonNull
  public final CardView programInfoView;

  @NonNull
  public final ViewRecyclerListBinding recyclerView;

  /**
   * Same object as rootView_; callers may use either this field or getRoot.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final SyveriaPlayerView syveriaPlayerView;

  @NonNull
  public final TabLayout tabLayout;

  private ChannelPlayerActivityBinding(@NonNull CoordinatorLayout rootView_,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout bottomSheet,
      @NonNull FrameLayout bottomSheetContainer,
      @NonNull ChannelProgramHeaderVhBinding channelHeaderView,
      @NonNull ConstraintLayout coordinatorLayout, @NonNull ConstraintLayout linearLayout3,
      @NonNull CoordinatorLayout programContainerView, @NonNull CardView programInfoView,
      @NonNull ViewRecyclerListBinding recyclerView, @NonNull CoordinatorLayout rootView,
      @NonNull SyveriaPlayerView syveriaPlayerView, @NonNull TabLayout tabLayout) {
    this.rootView_ = rootView_;
    this.appbar = appbar;
    this.bottomSheet = bottomSheet;
    this.bottomSheetContainer = bottomSheetContainer;
    this.channelHeaderView = channelHeaderView;
    this.coordinatorLayout = coordinatorLayout;
    this.linearLayout3 = linearLayout3;
    this.programContainerView = programContainerView;
    this.programInfoView = programInfoView;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.syveriaPlayerView = syveriaPlayerView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ChannelPlayerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelPlayerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the root parent layout params. parent must be
    // non-null if attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.channel_player_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelPlayerActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottomSheetContainer;
      FrameLayout bottomSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetContainer == null) {
        break missingId;
      }

      id = R.id.channelHeaderView;
      // Looked up as a plain View because it is the root of an included layout. The nested bind
      // below then checks that layout's six children and throws on its own if one is missing.
      View channelHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (channelHeaderView == null) {
        break missingId;
      }
      // A failure inside this nested bind surfaces as that binding's exception, naming the
      // header's missing child rather than channelHeaderView.
      ChannelProgramHeaderVhBinding binding_channelHeaderView = ChannelProgramHeaderVhBinding.bind(channelHeaderView);

      id = R.id.coordinatorLayout;
      ConstraintLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      ConstraintLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.programContainerView;
      CoordinatorLayout programContainerView = ViewBindings.findChildViewById(rootView, id);
      if (programContainerView == null) {
        break missingId;
      }

      id = R.id.programInfoView;
      CardView programInfoView = ViewBindings.findChildViewById(rootView, id);
      if (programInfoView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      View recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // Wraps the included list layout; its views are reached through recyclerView, not through
      // fields of this class.
      ViewRecyclerListBinding binding_recyclerView = ViewRecyclerListBinding.bind(recyclerView);

      // findChildViewById searches only below the root, so the root is cast instead of looked up;
      // a layout whose root is not a CoordinatorLayout fails here with ClassCastException.
      CoordinatorLayout rootView_ = (CoordinatorLayout) rootView;

      id = R.id.syveriaPlayerView;
      SyveriaPlayerView syveriaPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (syveriaPlayerView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Argument order matches the constructor: the first cast fills rootView_ for getRoot, and
      // the rootView_ local fills the public rootView field.
      return new ChannelPlayerActivityBinding((CoordinatorLayout) rootView, appbar, bottomSheet,
          bottomSheetContainer, binding_channelHeaderView, coordinatorLayout, linearLayout3,
          programContainerView, programInfoView, binding_recyclerView, rootView_, syveriaPlayerView,
          tabLayout);
    }
    // Reached only by a break, with id set to the first view missing in lookup order, from appbar
    // through tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
