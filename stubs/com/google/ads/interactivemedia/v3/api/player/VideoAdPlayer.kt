// Stand-in for the Google IMA SDK's ad player types (com.google.ads.interactivemedia.v3.api.player: VideoAdPlayer,
// AdMediaInfo, VideoProgressUpdate). Ads are a service that is not rebuilt; these carry the ad player's callbacks.
package com.google.ads.interactivemedia.v3.api.player

/** The media of one ad. */
class AdMediaInfo(val url: String)

/** Playback progress of an ad, in milliseconds. */
class VideoProgressUpdate(val currentTimeMs: Long, val durationMs: Long)

interface VideoAdPlayer {
    /** Told about the ad player's playback. */
    interface VideoAdPlayerCallback {
        fun onAdProgress(adMediaInfo: AdMediaInfo, videoProgressUpdate: VideoProgressUpdate)
        fun onBuffering(adMediaInfo: AdMediaInfo)
        fun onContentComplete()
        fun onEnded(adMediaInfo: AdMediaInfo)
        fun onError(adMediaInfo: AdMediaInfo)
        fun onLoaded(adMediaInfo: AdMediaInfo)
        fun onPause(adMediaInfo: AdMediaInfo)
        fun onPlay(adMediaInfo: AdMediaInfo)
        fun onResume(adMediaInfo: AdMediaInfo)
        fun onVolumeChanged(adMediaInfo: AdMediaInfo, volume: Int)
    }
}
