/*
 * Inflates the settings dashboard layout and hands back its FrameLayout root. No child views are
 * looked up, so bind only checks for null and casts, and callers get nothing but getRoot().
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.media.R;

/**
 * Binding for R.layout.settings_dashboard_fragment, which exposes no child views. The settings
 * list is a fragment declared in the layout.
 */
public final class SettingsDashboardFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SettingsDashboardFragmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate passes parent for layout params only and adds the root itself when asked. Asking
    // with a null parent throws.
    View root = inflater.inflate(R.layout.settings_dashboard_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDashboardFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new SettingsDashboardFragmentBinding((FrameLayout) rootView);
  }
}
