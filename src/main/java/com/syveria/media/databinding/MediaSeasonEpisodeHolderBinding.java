/*
 * Binds one row layout that holds an episode's title and duration texts inside a LinearLayout
 * root. inflate builds the view tree and hands it to bind. bind looks up each required child by id
 * and builds the binding only when all of them are present, so callers can write to textTitle and
 * textDuration without null checks.
 */
package com.syveria.media.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.media.R;

/**
 * Holds the views of R.layout.media_season_episode_holder, one episode row of an expanded season.
 */
public final class MediaSeasonEpisodeHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textTitle;

  private MediaSeasonEpisodeHolderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textDuration, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textDuration = textDuration;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaSeasonEpisodeHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaSeasonEpisodeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and the view is added in the next step, so a
    // true attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.media_season_episode_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaSeasonEpisodeHolderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the missing
    // view's id. The first absent one, textDuration before textTitle, is the one named in the
    // exception.
    missingId: {
      id = R.id.textDuration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new MediaSeasonEpisodeHolderBinding((LinearLayout) rootView, textDuration, textTitle);
    }
    // getResourceName gives the full package:type/name form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
