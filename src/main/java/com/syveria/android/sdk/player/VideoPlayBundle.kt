/*
 * Mutable holder for one playback request: media URL or movie, ad flag, titles, identifiers,
 * metadata, and position and duration defaulting to -1.
 */
package com.syveria.android.sdk.player

import com.syveria.android.sdk.api.model.MediaMovie

class VideoPlayBundle {
    var mediaUrl: String? = null
    var mediaMovie: MediaMovie? = null
    var isAdsEnable = false
    var title: String? = null
    var subTitle: String? = null
    var id: Int? = null
    var type: String? = null
    var currentPosition : Long = -1
    var duration : Long = -1
    var meta: Map<String, String>? = null
}
