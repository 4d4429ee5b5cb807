/*
 * Wraps the media_collection_fragment layout by binding only its root, which must be a
 * ConstraintLayout. No child ids are checked, so bind succeeds for any ConstraintLayout.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.syveria.media.R;

public final class MediaCollectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MediaCollectionFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaCollectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaCollectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the call returns the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.media_collection_fragment, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaCollectionFragmentBinding bind(@NonNull View rootView) {
    // A null view throws here with the message rootView, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check: a non-null root of another class throws ClassCastException
    // rather than the NullPointerException above.
    return new MediaCollectionFragmentBinding((ConstraintLayout) rootView);
  }
}
