/*
 * Inflates or wraps the media info row, a LinearLayout holding play and rent buttons, the banner
 * image, seven text views (about, certificate, genres, length, on air, subtitle and year) and the
 * viewPrices container. The inflate methods hand their root to bind, which finds all eleven views
 * and builds the fixed instance. getRoot returns that root unchanged.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.media.R;

/**
 * Holds the views of R.layout.media_library_holder, the info row at the top of the media detail
 * list.
 */
public final class MediaLibraryHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnPlayMovie;

  @NonNull
  public final MaterialButton btnRentMovie;

  @NonNull
  public final ImageView ivMovieBanner;

  @NonNull
  public final TextView textAbout;

  @NonNull
  public final TextView textCertificate;

  @NonNull
  public final TextView textGenres;

  @NonNull
  public final TextView textLength;

  @NonNull
  public final TextView textOnAir;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textYear;

  @NonNull
  public final LinearLayout viewPrices;

  private MediaLibraryHolderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnPlayMovie, @NonNull MaterialButton btnRentMovie,
      @NonNull ImageView ivMovieBanner, @NonNull TextView textAbout,
      @NonNull TextView textCertificate, @NonNull TextView textGenres, @NonNull TextView textLength,
      @NonNull TextView textOnAir, @NonNull TextView textSubTitle, @NonNull TextView textYear,
      @NonNull LinearLayout viewPrices) {
    this.rootView = rootView;
    this.btnPlayMovie = btnPlayMovie;
    this.btnRentMovie = btnRentMovie;
    this.ivMovieBanner = ivMovieBanner;
    this.textAbout = textAbout;
    this.textCertificate = textCertificate;
    this.textGenres = textGenres;
    this.textLength = textLength;
    this.textOnAir = textOnAir;
    this.textSubTitle = textSubTitle;
    this.textYear = textYear;
    this.viewPrices = viewPrices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaLibraryHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and parentless, so its layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaLibraryHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done by addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.media_library_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaLibraryHolderBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup. The first view not found breaks out of the block with
    // id naming it, and the views after it are not looked up.
    missingId: {
      id = R.id.btnPlayMovie;
      // findChildViewById searches under rootView, so the root's own id does not count.
      MaterialButton btnPlayMovie = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayMovie == null) {
        break missingId;
      }

      id = R.id.btnRentMovie;
      MaterialButton btnRentMovie = ViewBindings.findChildViewById(rootView, id);
      if (btnRentMovie == null) {
        break missingId;
      }

      id = R.id.ivMovieBanner;
      ImageView ivMovieBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivMovieBanner == null) {
        break missingId;
      }

      id = R.id.textAbout;
      TextView textAbout = ViewBindings.findChildViewById(rootView, id);
      if (textAbout == null) {
        break missingId;
      }

      id = R.id.textCertificate;
      TextView textCertificate = ViewBindings.findChildViewById(rootView, id);
      if (textCertificate == null) {
        break missingId;
      }

      id = R.id.textGenres;
      TextView textGenres = ViewBindings.findChildViewById(rootView, id);
      if (textGenres == null) {
        break missingId;
      }

      id = R.id.textLength;
      TextView textLength = ViewBindings.findChildViewById(rootView, id);
      if (textLength == null) {
        break missingId;
      }

      id = R.id.textOnAir;
      TextView textOnAir = ViewBindings.findChildViewById(rootView, id);
      if (textOnAir == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textYear;
      TextView textYear = ViewBindings.findChildViewById(rootView, id);
      if (textYear == null) {
        break missingId;
      }

      id = R.id.viewPrices;
      LinearLayout viewPrices = ViewBindings.findChildViewById(rootView, id);
      // viewPrices is the last required view; passing this check means all eleven were found.
      if (viewPrices == null) {
        break missingId;
      }

      // Casting a root that is not a LinearLayout throws ClassCastException.
      return new MediaLibraryHolderBinding((LinearLayout) rootView, btnPlayMovie, btnRentMovie,
          ivMovieBanner, textAbout, textCertificate, textGenres, textLength, textOnAir,
          textSubTitle, textYear, viewPrices);
    }
    // Turns the id into its full name, such as package:id/textYear when the year text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing view throws, so a returned binding never holds null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
