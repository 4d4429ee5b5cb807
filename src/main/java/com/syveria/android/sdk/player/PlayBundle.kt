/*
 * Mutable holder for what a playback needs: identifiers, titles, URL, auth values, movie or EPG
 * channel data, player config and metadata. The set methods return this so calls can be chained,
 * and build returns the same instance, so the bundle stays mutable after building.
 */
package com.syveria.android.sdk.player

import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.MediaMovie
import com.syveria.android.sdk.api.model.PlaybackType

class PlayBundle {

    var id: Int? = null
    var type: String? = null
    var title: String? = null
    var subTitle: String? = null
    var mediaUrl: String? = null
    var authMediaUuid: String? = null
    var authChannelId: String? = null
    var authServiceType: String? = null
    var mediaMovie: MediaMovie? = null
    var swipeDetection: Boolean = false
    var playerConfig: PlayerConfig = PlayerConfig()
    var epgChannel: EpgChannel? = null
    var meta: Map<String, String>? = null
    var playbackType: PlaybackType = PlaybackType.GENERAL
    var playbackMeta: PlaybackMeta = PlaybackMeta()
    /**
     * Both position and duration start at -1 until a value is assigned.
     */
    var currentPosition: Long = -1
    var duration: Long = -1

    fun setSwipeDetection(swipeDetection: Boolean): PlayBundle {
        this.swipeDetection = swipeDetection
        return this
    }

    fun setPlayerConfig(config: PlayerConfig): PlayBundle {
        this.playerConfig = config
        return this
    }

    fun setPlaybackType(type: PlaybackType): PlayBundle {
        this.playbackType = type
        return this
    }

    fun setMediaUrl(mediaUrl: String?): PlayBundle {
        this.mediaUrl = mediaUrl
        return this
    }

    /**
     * A null argument is ignored, keeping the current or default PlaybackMeta, so this property
     * never becomes null.
     */
    fun setPlaybackMeta(playbackMeta: PlaybackMeta?): PlayBundle {
        playbackMeta?.let {
            this.playbackMeta = playbackMeta
        }
        return this
    }

    fun build(): PlayBundle {
        return this
    }

}
