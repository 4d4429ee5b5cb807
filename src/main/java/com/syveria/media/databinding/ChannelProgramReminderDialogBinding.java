/*
 * Binds channel_program_reminder_dialog, a LinearLayout root with four LinearLayout option rows.
 * The inflate overloads create the tree and hand it to bind. bind resolves the rows in the order
 * optionCancel, optionOne, optionThree, optionTwo and throws a NullPointerException naming the
 * first one missing. The binding holds no state beyond these view references.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;

public final class ChannelProgramReminderDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout optionCancel;

  @NonNull
  public final LinearLayout optionOne;

  @NonNull
  public final LinearLayout optionThree;

  @NonNull
  public final LinearLayout optionTwo;

  private ChannelProgramReminderDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionCancel, @NonNull LinearLayout optionOne,
      @NonNull LinearLayout optionThree, @NonNull LinearLayout optionTwo) {
    this.rootView = rootView;
    this.optionCancel = optionCancel;
    this.optionOne = optionOne;
    this.optionThree = optionThree;
    this.optionTwo = optionTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelProgramReminderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelProgramReminderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would return parent, not the layout root, so the root is attached
    // by hand and bind still receives the layout's own root. parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.channel_program_reminder_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelProgramReminderDialogBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order fixes which id is reported: with optionOne and optionTwo both absent,
    // optionOne is named.
    missingId: {
      id = R.id.optionCancel;
      LinearLayout optionCancel = ViewBindings.findChildViewById(rootView, id);
      if (optionCancel == null) {
        break missingId;
      }

      id = R.id.optionOne;
      LinearLayout optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.optionThree;
      LinearLayout optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }

      id = R.id.optionTwo;
      LinearLayout optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      return new ChannelProgramReminderDialogBinding((LinearLayout) rootView, optionCancel,
          optionOne, optionThree, optionTwo);
    }
    // Only reached after a break; id still holds the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
