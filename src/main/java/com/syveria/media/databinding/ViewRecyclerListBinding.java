/*
 * Binds a FrameLayout layout around a SuperRecyclerView with id list, the one child callers reach.
 * bind searches the root's hierarchy for that child and will not build the binding without it. A
 * missing child is reported by id in a NullPointerException.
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

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.syveria.media.R;

/**
 * Holds the list of R.layout.view_recycler_list. Its empty view is an EmptyStateView.
 */
public final class ViewRecyclerListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SuperRecyclerView list;

  private ViewRecyclerListBinding(@NonNull FrameLayout rootView, @NonNull SuperRecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the layout params right for that parent.
    // Attaching is done next only on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecyclerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      // The search is by id only, so a view with id list of another type fails the assignment with
      // ClassCastException rather than the missing-id error.
      SuperRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new ViewRecyclerListBinding((FrameLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
