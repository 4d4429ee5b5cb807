package com.syveria.android.sdk.player

/**
 * Metadata describing the item being played: video id, uuid, title and subtitle.
 */
class PlaybackMeta {


    var videoId: Long = 0
    var subTitle: String? = null
    var title: String? = null
    var uuid: String? = null


    /**
     * Returns this instance so setters can be chained; videoId stays 0 until set.
     */
    fun setVideoId(videoId: Long): PlaybackMeta {
        this.videoId = videoId
        return this
    }
    /**
     * Sets the subtitle and returns this instance for chaining.
     */
    fun setSubTitle(subTitle: String): PlaybackMeta {
        this.subTitle = subTitle
        return this
    }

    /**
     * Unlike setSubTitle, this accepts null.
     */
    fun setTitle(title: String?): PlaybackMeta {
        this.title = title
        return this
    }


}
