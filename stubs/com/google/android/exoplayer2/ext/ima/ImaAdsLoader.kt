// Stand-in for ExoPlayer's IMA extension (com.google.android.exoplayer2.ext.ima.ImaAdsLoader), an ads service that
// is not rebuilt here. It is a real ExoPlayer AdsLoader, so the player's ad path runs: each ad request of an
// AdsMediaSource is answered with an ad playback state that holds no ads, and the content plays straight on.
// When that content ends, the VideoAdPlayerCallback hears onContentComplete, as it would with no ads left.
package com.google.android.exoplayer2.ext.ima

import android.content.Context
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException

class ImaAdsLoader private constructor(private val videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback?) :
    AdsLoader {

    class Builder(context: Context) {
        private var videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback? = null

        /** Whether the next ads are requested while content plays; with no ads served it changes nothing. */
        fun setEnableContinuousPlayback(enableContinuousPlayback: Boolean) = this

        fun setVideoAdPlayerCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) =
            apply { this.videoAdPlayerCallback = videoAdPlayerCallback }

        fun build() = ImaAdsLoader(videoAdPlayerCallback)
    }

    private var player: Player? = null
    private val started = HashSet<AdsMediaSource>()
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED && started.isNotEmpty()) videoAdPlayerCallback?.onContentComplete()
        }
    }

    override fun setPlayer(player: Player?) {
        this.player?.removeListener(playerListener)
        this.player = player
        player?.addListener(playerListener)
    }

    override fun release() {
        setPlayer(null)
        started.clear()
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) {}

    override fun start(
        adsMediaSource: AdsMediaSource, adTagDataSpec: DataSpec, adsId: Any,
        adViewProvider: AdViewProvider, eventListener: AdsLoader.EventListener
    ) {
        started += adsMediaSource
        eventListener.onAdPlaybackState(AdPlaybackState(adsId))
    }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {
        started -= adsMediaSource
    }

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}

    override fun handlePrepareError(
        adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException
    ) {}
}
