/*
 * Url of a tall thumbnail image, used for movie posters.
 */
package com.syveria.android.sdk.api.model

class PortraitPoster {
    var thumbUrl: String? = null
}
