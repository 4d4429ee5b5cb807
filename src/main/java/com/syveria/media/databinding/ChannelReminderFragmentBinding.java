/*
 * Binds channel_reminder_fragment, whose ConstraintLayout root contains one included list layout
 * exposed as a nested ViewRecyclerListBinding. Either inflate overload ends in bind, which throws
 * a NullPointerException naming recyclerView if that view is absent.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;

public final class ChannelReminderFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewRecyclerListBinding recyclerView;

  private ChannelReminderFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewRecyclerListBinding recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelReminderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelReminderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater.inflate with attach true would return parent instead of the layout root, so
    // attachment is done by hand and bind works on the layout's own root.
    View root = inflater.inflate(R.layout.channel_reminder_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelReminderFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      View recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      // Nested binding for the included layout; its inner views are accessed through it.
      ViewRecyclerListBinding binding_recyclerView = ViewRecyclerListBinding.bind(recyclerView);

      // Requires the layout root to be a ConstraintLayout.
      return new ChannelReminderFragmentBinding((ConstraintLayout) rootView, binding_recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
