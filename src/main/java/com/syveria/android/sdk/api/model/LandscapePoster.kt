/*
 * Url of a wide thumbnail image, used as a media backdrop.
 */
package com.syveria.android.sdk.api.model

class LandscapePoster {
    var thumbUrl: String? = null
}
