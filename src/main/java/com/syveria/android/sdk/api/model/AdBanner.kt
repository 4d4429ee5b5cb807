/*
 * Holds one ad as Gson maps it from the JSON keys given in each @SerializedName. The three
 * unannotated flags at the end track playback and reporting state for this ad. The two functions
 * derive the media type and the URL to play from the parsed fields.
 */
package com.syveria.android.sdk.api.model

import com.google.gson.annotations.SerializedName

class AdBanner {
    @SerializedName("adId")
    var adId: Int = 0

    @SerializedName("campaignId")
    var campaignId: Int = 0

    @SerializedName("adSetId")
    var adSetId: Int = 0

    @SerializedName("adUuid")
    var adUuid: String? = null

    @SerializedName("website")
    var website: String? = null

    @SerializedName("placement_code")
    var placementCode: Int? = null

    @SerializedName("display_time")
    var adDisplayTime: Int? = null

    @SerializedName("ad_overlay")
    var adOverlay: Boolean? = null

    @SerializedName("ad_width_ratio")
    var adWidthRatio: Float? = null

    @SerializedName("ad_height_ratio")
    var adHeightRatio: Float? = null

    @SerializedName("ad_impression")
    var adImpressionCallback: String? = null
        /**
         * Outside this class the impression callback can only be read; Gson still fills it through
         * reflection.
         */
        private set

    @SerializedName("ad_completed")
    var adCompletedCallback: String? = null
        private set

    @SerializedName("exclusive")
    var exclusive: Boolean = false

    @SerializedName("mediaUrl")
    var mediaUrl: String? = null

    @SerializedName("hlsUrl")
    var hlsUrl: String? = null

    @SerializedName("thumbUrl")
    var adThumbnail: String? = null

    @SerializedName("mimeType")
    var mimeType: String = ""

    var impressionReported = false

    var completionReported = false

    var isAdVideoPlaying = false

    fun isVideoAds(): Boolean {
        // Any mimeType starting with "video", such as "video/mp4", gives true; the default empty
        // string gives false.
        return mimeType.startsWith("video")
    }

    fun getAdMediaUrl(): String? {
        // Falls back to mediaUrl only when hlsUrl is null, not when it is an empty string.
        return hlsUrl ?: mediaUrl
    }
}
