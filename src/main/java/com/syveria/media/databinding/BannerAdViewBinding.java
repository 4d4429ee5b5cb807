/*
 * Binds a card-based banner layout that holds a pager, a text switcher and a progress bar.
 * Inflation comes from R.layout.banner_ad_view and goes through bind, which looks up the three
 * child views by id and builds the binding. The banner container is not looked up: it is the root
 * itself. If any looked-up child is missing, bind throws a NullPointerException that carries the
 * missing view's resource name.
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
import androidx.viewpager2.widget.ViewPager2;

import com.syveria.media.R;

/**
 * rootView and bannerContainer end up pointing to the same CardView, so changes made through
 * either field affect one view.
 */
public final class BannerAdViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView bannerContainer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextSwitcher textSwitcher;

  @NonNull
  public final ViewPager2 viewPager;

  private BannerAdViewBinding(@NonNull CardView rootView, @NonNull CardView bannerContainer,
      @NonNull ProgressBar loading, @NonNull TextSwitcher textSwitcher,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.loading = loading;
    this.textSwitcher = textSwitcher;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerAdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the card's layout params from the
    // parent while still returning the card itself for binding.
    View root = inflater.inflate(R.layout.banner_ad_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerAdViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // No lookup is done and id is not yet set here, because the container is the root. The cast
      // throws ClassCastException at once if the root is not a CardView.
      CardView bannerContainer = (CardView) rootView;

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.textSwitcher;
      TextSwitcher textSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (textSwitcher == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Built only after loading, textSwitcher and viewPager are all non-null; the first of them
      // found missing is the one named in the exception.
      return new BannerAdViewBinding((CardView) rootView, bannerContainer, loading, textSwitcher,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
