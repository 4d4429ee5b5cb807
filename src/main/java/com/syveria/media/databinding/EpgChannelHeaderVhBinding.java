/*
 * Binds the epg_channel_header_vh layout, a FrameLayout root with two TextViews, to typed fields.
 * The inflate overloads build the view tree and pass it to bind, which finds both children and
 * constructs the binding only when neither is absent.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;

public final class EpgChannelHeaderVhBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textSeeAll;

  @NonNull
  public final TextView textTitle;

  private EpgChannelHeaderVhBinding(@NonNull FrameLayout rootView, @NonNull TextView textSeeAll,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textSeeAll = textSeeAll;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpgChannelHeaderVhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpgChannelHeaderVhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot fixed at false the call returns the inflated layout itself, and parent
    // only supplies layout params for it.
    View root = inflater.inflate(R.layout.epg_channel_header_vh, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpgChannelHeaderVhBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // textSeeAll is looked up before textTitle, so when both are missing only textSeeAll is
      // reported.
      TextView textSeeAll = ViewBindings.findChildViewById(rootView, R.id.textSeeAll);
      if (textSeeAll == null) {
        id = R.id.textSeeAll;
        break missingId;
      }
      TextView textTitle = ViewBindings.findChildViewById(rootView, R.id.textTitle);
      if (textTitle == null) {
        id = R.id.textTitle;
        break missingId;
      }
      // The passed view itself must be a FrameLayout; otherwise ClassCastException is thrown
      // instead of the missing-view error.
      return new EpgChannelHeaderVhBinding((FrameLayout) rootView, textSeeAll, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "com.syveria.media:id/textTitle", rather
    // than the raw int ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
