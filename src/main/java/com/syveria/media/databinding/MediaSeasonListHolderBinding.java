/*
 * Binds one season row: its title and subtitle texts, an expand-button image and a nested
 * RecyclerView for the season's episodes, all under a LinearLayout root. Lookups run in a fixed
 * order: btnExpand, recyclerView, textSubTitle, then textTitle. The binding exists only if all
 * four are found, so code holding it can use every field directly. The nested list is exposed as
 * it is; no adapter or layout manager is set here.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;

/**
 * Holds the views of R.layout.media_season_list_holder, one season row with its episode list.
 */
public final class MediaSeasonListHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnExpand;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private MediaSeasonListHolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnExpand,
      @NonNull RecyclerView recyclerView, @NonNull TextView textSubTitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.recyclerView = recyclerView;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaSeasonListHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaSeasonListHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row that parent's layout params while
    // the caller decides when it is added. A true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.media_season_list_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaSeasonListHolderBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out here with id set to it. Checks stop at the first miss, so only one
    // missing id is reported even when several are absent.
    missingId: {
      id = R.id.btnExpand;
      ImageView btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other type throws
      // ClassCastException instead of the missing-view error.
      return new MediaSeasonListHolderBinding((LinearLayout) rootView, btnExpand, recyclerView,
          textSubTitle, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
