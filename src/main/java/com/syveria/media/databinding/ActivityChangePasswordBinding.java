/*
 * Inflates or wraps the change-password layout and resolves its root LinearLayout, submit button,
 * three password fields, progress bar and error text into final fields. Both inflate forms end in
 * bind, which looks each id up once. The instance is fixed afterwards, and getRoot gives back the
 * same view bind received.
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
 * Holds the views of R.layout.activity_change_password. bind throws if one is missing, so no field
 * is ever null.
 */
public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText inputConfirmPassword;

  @NonNull
  public final EditText inputCurrentPassword;

  @NonNull
  public final EditText inputNewPassword;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView textSessionError;

  private ActivityChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull EditText inputConfirmPassword,
      @NonNull EditText inputCurrentPassword, @NonNull EditText inputNewPassword,
      @NonNull ProgressBar loading, @NonNull TextView textSessionError) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.inputConfirmPassword = inputConfirmPassword;
    this.inputCurrentPassword = inputCurrentPassword;
    this.inputNewPassword = inputNewPassword;
    this.loading = loading;
    this.textSessionError = textSessionError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are dropped and the caller must attach
    // the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params. Attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the search. Leaving the block by break therefore carries
    // the id of the first missing view, in field order.
    missingId: {
      id = R.id.btnSubmit;
      // findChildViewById searches the views below rootView, so an id on the root itself is not
      // matched.
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.inputConfirmPassword;
      EditText inputConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputConfirmPassword == null) {
        break missingId;
      }

      id = R.id.inputCurrentPassword;
      EditText inputCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputCurrentPassword == null) {
        break missingId;
      }

      id = R.id.inputNewPassword;
      EditText inputNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputNewPassword == null) {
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

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityChangePasswordBinding((LinearLayout) rootView, btnSubmit,
          inputConfirmPassword, inputCurrentPassword, inputNewPassword, loading, textSessionError);
    }
    // Gives the full resource name in package:id/entry form, for example ending in id/btnSubmit
    // when the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
