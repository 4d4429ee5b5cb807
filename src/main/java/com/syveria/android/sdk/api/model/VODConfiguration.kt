/*
 * Base url of the video-on-demand api, null unless configured.
 */
package com.syveria.android.sdk.api.model

class VODConfiguration {
    var apiUrl: String? = null
}
