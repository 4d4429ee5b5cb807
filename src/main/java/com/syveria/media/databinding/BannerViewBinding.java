/*
 * Binds a card-based banner layout whose list is a toro Container, together with a text switcher
 * and a progress bar. inflate loads R.layout.banner_view and passes the root to bind. bind takes
 * the card root as the banner container, then looks up the other three children by id before
 * building the binding. A missing child ends binding with a NullPointerException naming that
 * resource.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;

import im.ene.toro.widget.Container;

/**
 * bannerContainer and rootView refer to the same CardView, because bind assigns the root to both
 * fields.
 */
public final class BannerViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView bannerContainer;

  @NonNull
  public final ProgressBar loading;

  /**
   * The field is named recyclerView but its type is the Container from im.ene.toro.widget, so
   * callers get that type directly.
   */
  @NonNull
  public final Container recyclerView;

  @NonNull
  public final TextSwitcher textSwitcher;

  private BannerViewBinding(@NonNull CardView rootView, @NonNull CardView bannerContainer,
      @NonNull ProgressBar loading, @NonNull Container recyclerView,
      @NonNull TextSwitcher textSwitcher) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.loading = loading;
    this.recyclerView = recyclerView;
    this.textSwitcher = textSwitcher;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params and attaches with addView afterwards, so the card
    // itself is what bind receives.
    View root = inflater.inflate(R.layout.banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Taken straight from the root with a cast, with no id lookup. A root that is not a CardView
      // fails here with ClassCastException.
      CardView bannerContainer = (CardView) rootView;

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      Container recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textSwitcher;
      TextSwitcher textSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (textSwitcher == null) {
        break missingId;
      }

      // Reached only after loading, recyclerView and textSwitcher were all found; the first
      // missing one in that order is the one reported.
      return new BannerViewBinding((CardView) rootView, bannerContainer, loading, recyclerView,
          textSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
