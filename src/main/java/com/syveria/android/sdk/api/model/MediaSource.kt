/*
 * Describes one playable source as parsed by Gson: a media URL with its MIME type, an optional HLS
 * URL, a thumbnail and a duration, all nullable.
 */
package com.syveria.android.sdk.api.model

import com.google.gson.annotations.SerializedName

public open class MediaSource {
    @SerializedName("media_url")
    public var mediaUrl: String? = null

    @SerializedName("mime_type")
    public var mimeType: String? = null

    @SerializedName("duration")
    public var mediaDuration: Long? = null

    @SerializedName("thumb_url")
    public var thumbUrl: String? = null

    @SerializedName("hls_url")
    public var hlsUrl: String? = null
}
