/*
 * Inflates or wraps the search screen and keeps its root LinearLayout, the SuperRecyclerView
 * result list, the Toolbar and the TypingEditText query field. Both inflate forms end in bind, so
 * all three views are resolved in one place and stay fixed for the binding's life.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.syveria.media.R;
import com.syveria.media.views.TypingEditText;

/**
 * Holds the views of R.layout.media_library_search_activity. bind throws if one is missing, so no
 * field is ever null.
 */
public final class MediaLibrarySearchActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperRecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TypingEditText typingEditText;

  private MediaLibrarySearchActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SuperRecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull TypingEditText typingEditText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.typingEditText = typingEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaLibrarySearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are ignored and the view is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaLibrarySearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.media_library_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaLibrarySearchActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first missing view, whose id stays in id for the
    // message below.
    missingId: {
      id = R.id.recyclerView;
      SuperRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.typingEditText;
      TypingEditText typingEditText = ViewBindings.findChildViewById(rootView, id);
      if (typingEditText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new MediaLibrarySearchActivityBinding((LinearLayout) rootView, recyclerView, toolbar,
          typingEditText);
    }
    // Gives the full resource name, such as package:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
