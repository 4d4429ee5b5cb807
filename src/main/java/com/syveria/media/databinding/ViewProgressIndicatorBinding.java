/*
 * Wraps a layout whose whole content is one ProgressBar, returned as the root. inflate creates it
 * and bind only checks that it is non-null and casts it. Showing or hiding the indicator is done
 * through getRoot().
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.media.R;

/**
 * Binding for R.layout.view_progress_indicator, whose root is the progress bar and which exposes
 * no child views.
 */
public final class ViewProgressIndicatorBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private ViewProgressIndicatorBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the view being attached. Adding happens only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_progress_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressIndicatorBinding bind(@NonNull View rootView) {
    // Casting null never throws, so this check is what keeps a null root out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewProgressIndicatorBinding((ProgressBar) rootView);
  }
}
