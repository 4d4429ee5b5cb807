/*
 * Glide helpers that load a url or poster into an ImageView, cropping posters to fill; each
 * request follows the view's lifecycle.
 */
package com.syveria.android.sdk.extentions

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.syveria.android.sdk.api.model.LandscapePoster

/**
 * Loads the image at url into this view with Glide; a null url clears it.
 */
fun ImageView.loadNetworkImage(url: String?) {
    Glide.with(this).load(url).into(this)
}

/**
 * A movie's portrait poster, cropped to fill its grid cell.
 */
fun ImageView.loadMoviePoster(url: String?) {
    Glide.with(this).load(url).centerCrop().into(this)
}

/**
 * A media library's landscape backdrop.
 */
fun ImageView.loadMediaBackgroundPoster(poster: LandscapePoster?) {
    // A null poster loads null, the same as a null url.
    Glide.with(this).load(poster?.thumbUrl).centerCrop().into(this)
}
