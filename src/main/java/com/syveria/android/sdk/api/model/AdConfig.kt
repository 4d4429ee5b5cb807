/*
 * Ad settings read by Gson from the app config; fields the server leaves out stay null.
 */
package com.syveria.android.sdk.api.model

import com.google.gson.annotations.SerializedName

/**
 * The ad server (host ends with "/") and where ads show; refresh rate and VAST threshold are in
 * seconds.
 */
class AdConfig {
    var host: String? = null
    var enableChannelAd: Boolean? = null
    /**
     * Read from the JSON key enable_vod_ad.
     */
    @SerializedName("enable_vod_ad") var enableVODAd: Boolean? = null
    var enableHomeAd: Boolean? = null
    var homeAdRefreshRateSecs: Int? = null
    var adVastThreshold: Int? = null

    /**
     * Ads are served only when an ad host is set.
     */
    fun isActive(): Boolean = !host.isNullOrEmpty()
}
