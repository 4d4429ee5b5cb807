/*
 * Wraps the movie-list layout, whose only view is a SuperRecyclerView that is both the root and
 * the recyclerView field. bind does no id lookup, only a null check and a cast. It therefore
 * accepts any SuperRecyclerView, whatever layout it came from.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.syveria.media.R;

/**
 * Binding for R.layout.movie_list_activity, whose root is the list itself.
 */
public final class MovieListActivityBinding implements ViewBinding {
  @NonNull
  private final SuperRecyclerView rootView;

  @NonNull
  public final SuperRecyclerView recyclerView;

  private MovieListActivityBinding(@NonNull SuperRecyclerView rootView,
      @NonNull SuperRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SuperRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while attaching stays a separate, optional step.
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.movie_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieListActivityBinding bind(@NonNull View rootView) {
    // Casting null never throws in Java, so without this check a null root would pass both casts
    // unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root carries the recyclerView id, so the field and getRoot() are the same view.
    SuperRecyclerView recyclerView = (SuperRecyclerView) rootView;

    return new MovieListActivityBinding((SuperRecyclerView) rootView, recyclerView);
  }
}
