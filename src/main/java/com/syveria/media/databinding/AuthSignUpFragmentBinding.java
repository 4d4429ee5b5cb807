/*
 * Binds the sign-up form layout to typed fields so callers can reach its views without calling
 * findViewById themselves. Each inflate overload builds the view tree from
 * R.layout.auth_sign_up_fragment and passes the root to bind. bind looks up the nine required
 * children by id and passes them, with the root cast to ConstraintLayout, to the private
 * constructor. Every child is null-checked before construction, so a finished binding never holds
 * a null view. If a child is missing, binding stops with a NullPointerException that names that
 * view's resource.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.media.R;

/**
 * Every view reference is final and is set once by the private constructor, so instances can only
 * come from bind, directly or through inflate.
 */
public final class AuthSignUpFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText inputConfirmPassword;

  @NonNull
  public final EditText inputEmail;

  @NonNull
  public final EditText inputMobileNo;

  @NonNull
  public final EditText inputName;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final EditText inputVoucherCode;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView textSessionError;

  private AuthSignUpFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull EditText inputConfirmPassword,
      @NonNull EditText inputEmail, @NonNull EditText inputMobileNo, @NonNull EditText inputName,
      @NonNull EditText inputPassword, @NonNull EditText inputVoucherCode,
      @NonNull ProgressBar loading, @NonNull TextView textSessionError) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.inputConfirmPassword = inputConfirmPassword;
    this.inputEmail = inputEmail;
    this.inputMobileNo = inputMobileNo;
    this.inputName = inputName;
    this.inputPassword = inputPassword;
    this.inputVoucherCode = inputVoucherCode;
    this.loading = loading;
    this.textSessionError = textSessionError;
  }

  /**
   * Returns the same object bind received as rootView, with the return type narrowed from View to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached; the
   * caller must add it to a hierarchy.
   */
  @NonNull
  public static AuthSignUpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthSignUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching stays
    // false here and is done by addView, because inflate with attachment on would return the
    // parent instead of the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.auth_sign_up_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthSignUpFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Views are checked in this fixed order, and the first failure ends the block. For example,
      // if both btnSubmit and loading are absent, the error names btnSubmit.
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.inputConfirmPassword;
      EditText inputConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputConfirmPassword == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      EditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      // Two ids here are snake_case (input_mobile_no, input_name) while the fields are camelCase.
      // The R.id constant must match the layout's id exactly, whatever the field is called.
      id = R.id.input_mobile_no;
      EditText inputMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (inputMobileNo == null) {
        break missingId;
      }

      id = R.id.input_name;
      EditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.inputPassword;
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.inputVoucherCode;
      EditText inputVoucherCode = ViewBindings.findChildViewById(rootView, id);
      if (inputVoucherCode == null) {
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

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // supplied root is not a ConstraintLayout.
      return new AuthSignUpFragmentBinding((ConstraintLayout) rootView, btnSubmit,
          inputConfirmPassword, inputEmail, inputMobileNo, inputName, inputPassword,
          inputVoucherCode, loading, textSessionError);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // which view is missing rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
