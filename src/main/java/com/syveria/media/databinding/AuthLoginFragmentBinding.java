/*
 * Inflates or wraps the login layout, whose root is a ScrollView. It keeps the sign-up and submit
 * buttons, the mobile, STB and server-address fields, the progress bar, the forgot-password and
 * error texts, and the two inner LinearLayouts viewLogin and viewServerAddressBox. Both inflate
 * methods delegate to bind, the single place that resolves views, and every field is final, so a
 * binding never changes after it is built.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.media.R;

/**
 * Holds the views of R.layout.auth_login_fragment. bind throws if one is missing, so no field is
 * ever null.
 */
public final class AuthLoginFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSignup;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText inputMobileNumber;

  @NonNull
  public final EditText inputSTB;

  @NonNull
  public final EditText inputServerAddress;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView textForgotPassword;

  @NonNull
  public final TextView textSessionError;

  @NonNull
  public final LinearLayout viewLogin;

  @NonNull
  public final LinearLayout viewServerAddressBox;

  private AuthLoginFragmentBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnSignup,
      @NonNull MaterialButton btnSubmit, @NonNull EditText inputMobileNumber,
      @NonNull EditText inputSTB, @NonNull EditText inputServerAddress,
      @NonNull ProgressBar loading, @NonNull TextView textForgotPassword,
      @NonNull TextView textSessionError, @NonNull LinearLayout viewLogin,
      @NonNull LinearLayout viewServerAddressBox) {
    this.rootView = rootView;
    this.btnSignup = btnSignup;
    this.btnSubmit = btnSubmit;
    this.inputMobileNumber = inputMobileNumber;
    this.inputSTB = inputSTB;
    this.inputServerAddress = inputServerAddress;
    this.loading = loading;
    this.textForgotPassword = textForgotPassword;
    this.textSessionError = textSessionError;
    this.viewLogin = viewLogin;
    this.viewServerAddressBox = viewServerAddressBox;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are ignored and the ScrollView comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from the parent's
    // type. addView below then attaches it, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.auth_login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthLoginFragmentBinding bind(@NonNull View rootView) {
    int id;
    // ids are checked in field order. The first null breaks out with id naming that view, and
    // later views are not checked.
    missingId: {
      id = R.id.btnSignup;
      // The search covers rootView's descendants, not rootView itself.
      MaterialButton btnSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.inputMobileNumber;
      EditText inputMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputMobileNumber == null) {
        break missingId;
      }

      id = R.id.inputSTB;
      EditText inputSTB = ViewBindings.findChildViewById(rootView, id);
      if (inputSTB == null) {
        break missingId;
      }

      id = R.id.inputServerAddress;
      EditText inputServerAddress = ViewBindings.findChildViewById(rootView, id);
      if (inputServerAddress == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.textForgotPassword;
      TextView textForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (textForgotPassword == null) {
        break missingId;
      }

      id = R.id.textSessionError;
      TextView textSessionError = ViewBindings.findChildViewById(rootView, id);
      if (textSessionError == null) {
        break missingId;
      }

      id = R.id.viewLogin;
      LinearLayout viewLogin = ViewBindings.findChildViewById(rootView, id);
      if (viewLogin == null) {
        break missingId;
      }

      // This is the last lookup; reaching it means the nine before were all found.
      id = R.id.viewServerAddressBox;
      LinearLayout viewServerAddressBox = ViewBindings.findChildViewById(rootView, id);
      if (viewServerAddressBox == null) {
        break missingId;
      }

      // The cast needs the root to be a ScrollView; any other type throws ClassCastException.
      return new AuthLoginFragmentBinding((ScrollView) rootView, btnSignup, btnSubmit,
          inputMobileNumber, inputSTB, inputServerAddress, loading, textForgotPassword,
          textSessionError, viewLogin, viewServerAddressBox);
    }
    // With viewLogin absent, for example, the message ends in the full resource name in
    // package:id/viewLogin form.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views fail fast with NullPointerException, so callers never receive a binding
    // holding null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
