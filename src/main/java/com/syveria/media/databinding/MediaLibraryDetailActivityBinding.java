/*
 * Binds the media_library_detail_activity layout to typed final fields. The layout has a
 * CoordinatorLayout root holding an AppBarLayout, a Toolbar, an ImageView and a SuperRecyclerView.
 * inflate passes the new root to bind. bind checks appbar, ivImageView, list and toolbar in that
 * order, reports the first missing id in a NullPointerException, and only then casts the root.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.syveria.media.R;

public final class MediaLibraryDetailActivityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView ivImageView;

  /**
   * bind requires the view under id list to be a SuperRecyclerView; a view of any other class
   * fails the typed assignment with ClassCastException.
   */
  @NonNull
  public final SuperRecyclerView list;

  @NonNull
  public final Toolbar toolbar;

  private MediaLibraryDetailActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView ivImageView,
      @NonNull SuperRecyclerView list, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.ivImageView = ivImageView;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent LayoutParams until the caller attaches it, for example
   * by setting it as content.
   */
  @NonNull
  public static MediaLibraryDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaLibraryDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the CoordinatorLayout root, not the parent.
    View root = inflater.inflate(R.layout.media_library_detail_activity, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaLibraryDetailActivityBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up, so after a break it names the view that was missing.
    int id;
    // Checks run in field order; for example, if appbar is absent, the message names appbar and
    // the later ids are not checked.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.ivImageView;
      ImageView ivImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivImageView == null) {
        break missingId;
      }

      id = R.id.list;
      // The view under id list must be a SuperRecyclerView, or this assignment throws
      // ClassCastException instead of the missing-id error.
      SuperRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all four children are found; a root of
      // another type throws ClassCastException here.
      return new MediaLibraryDetailActivityBinding((CoordinatorLayout) rootView, appbar,
          ivImageView, list, toolbar);
    }
    // Builds the message from the full resource name of the missing id and throws it as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
