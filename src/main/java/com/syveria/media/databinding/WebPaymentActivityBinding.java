/*
 * Wraps the web payment layout, whose only view is a WebView used as both the root and the webView
 * field. bind does no lookup, only a null check and a cast. Loading pages and configuring the
 * WebView is left to the caller.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.media.R;

/**
 * Binding for R.layout.web_payment_activity, whose root is the web view itself.
 */
public final class WebPaymentActivityBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView webView;

  private WebPaymentActivityBinding(@NonNull WebView rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPaymentActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPaymentActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params are taken from parent while attaching is a separate step. attachToParent true
    // with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.web_payment_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPaymentActivityBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would reach the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root carries the webView id, so the field and getRoot() are the same view.
    WebView webView = (WebView) rootView;

    return new WebPaymentActivityBinding((WebView) rootView, webView);
  }
}
