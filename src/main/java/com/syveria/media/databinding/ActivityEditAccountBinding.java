/*
 * Inflates or wraps the edit-account layout and keeps its root LinearLayout, submit button, email,
 * mobile and name fields, progress bar and error text. Every path to an instance goes through
 * bind, so the fields are set exactly once and getRoot returns the view bind was given.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.media.R;

/**
 * Holds the views of R.layout.activity_edit_account. bind throws if one is missing, so no field is
 * ever null.
 */
public final class ActivityEditAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final EditText inputMobileNo;

  @NonNull
  public final EditText inputName;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView textSessionError;

  private ActivityEditAccountBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull EditText inputEmail,
      @NonNull EditText inputMobileNo, @NonNull EditText inputName, @NonNull ProgressBar loading,
      @NonNull TextView textSessionError) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.inputEmail = inputEmail;
    this.inputMobileNo = inputMobileNo;
    this.inputName = inputName;
    this.loading = loading;
    this.textSessionError = textSessionError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not applied; the caller attaches the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled here rather than by the inflater, so it requires a non-null
    // parent. The parent alone only supplies layout params.
    View root = inflater.inflate(R.layout.activity_edit_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditAccountBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the throw below with id still set to that view, so only the
    // first missing one, in field order, is reported.
    missingId: {
      id = R.id.btnSubmit;
      // Only the descendants of rootView are searched.
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      EditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.inputMobileNo;
      EditText inputMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (inputMobileNo == null) {
        break missingId;
      }

      id = R.id.inputName;
      EditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.textSessionError;
      TextView textSessionError = ViewBindings.findChildViewById(rootView, id);
      if (textSessionError == null) {
        break missingId;
      }

      // A root other than a LinearLayout fails this cast with ClassCastException.
      return new ActivityEditAccountBinding((LinearLayout) rootView, btnSubmit, inputEmail,
          inputMobileNo, inputName, loading, textSessionError);
    }
    // Resolves the id to its full name, in package:id/inputEmail form when that field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
