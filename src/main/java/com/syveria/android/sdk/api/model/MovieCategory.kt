/*
 * A named group of media libraries with their total count.
 */
package com.syveria.android.sdk.api.model

class MovieCategory {
    var id: Int? = null
    var name: String? = null
    var videos: List<MediaLibrary>? = null
    var videosCount: Int? = null
}
