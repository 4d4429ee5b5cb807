/*
 * Binds the view_tv_marquee layout to typed fields: a RelativeLayout root, a marquee view and a
 * text view. The inflate methods create the tree without attaching it, add it to the parent by
 * hand when asked, and hand the root to bind. bind looks up mv_marquee and then tv_main. It throws
 * NullPointerException naming the first of them that is missing.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.sdk.R;
import com.syveria.android.sdk.views.marqueeview.BaseTvMarqueeView;

/**
 * bind sets every field, so none is null once an instance exists.
 */
public final class ViewTvMarqueeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTvMarqueeView mvMarquee;

  @NonNull
  public final TextView tvMain;

  private ViewTvMarqueeBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTvMarqueeView mvMarquee, @NonNull TextView tvMain) {
    this.rootView = rootView;
    this.mvMarquee = mvMarquee;
    this.tvMain = tvMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTvMarqueeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTvMarqueeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_tv_marquee, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTvMarqueeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.mv_marquee;
      BaseTvMarqueeView mvMarquee = ViewBindings.findChildViewById(rootView, id);
      if (mvMarquee == null) {
        break missingId;
      }

      id = R.id.tv_main;
      TextView tvMain = ViewBindings.findChildViewById(rootView, id);
      if (tvMain == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ViewTvMarqueeBinding((RelativeLayout) rootView, mvMarquee, tvMain);
    }
    // id names the failing lookup. If tv_main is missing, mv_marquee was already found and the
    // message names tv_main.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
