/*
 * One genre name attached to a media item.
 */
package com.syveria.android.sdk.api.model

class MediaGenres {
    var name: String? = null
}
