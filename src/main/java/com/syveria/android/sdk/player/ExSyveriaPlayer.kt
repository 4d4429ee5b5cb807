package com.syveria.android.sdk.player

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLivePlaybackSpeedControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory
import com.google.android.exoplayer2.extractor.ts.TsExtractor
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.UdpDataSource
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.syveria.android.sdk.appConfig
import com.syveria.android.sdk.api.AdApiManager
import com.syveria.android.sdk.api.model.PlaybackType
import com.syveria.android.sdk.convertDpToPixel
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.playerBufferForPlaybackAfterRebufferMs
import com.syveria.android.sdk.playerBufferForPlaybackMs
import com.syveria.android.sdk.playerMaxBufferMs
import com.syveria.android.sdk.playerMinBufferMs
import com.syveria.android.sdk.prefs.Prefs
import kotlin.math.roundToInt
import timber.log.Timber

internal fun SyveriaPlayerView.initExoPlayer(context: Context) {
    // A full-screen MATCH_PARENT set of params, kept in a field next to the container's own params
    // captured below.
    playerLandscapeLayoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )

    // Captured from the container as it is when this runs, so it reflects whatever layout was
    // applied before initialisation.
    playerLayoutParams = playerContainerView().layoutParams

    // Produces DataSource instances through which media data is loaded.
    dataSourceFactory = ExoUtils().getDataSourceFactory(
        context,
        object : TransferListener {
            // All four callbacks are empty, so data sources from this factory report transfers to
            // nothing here.
            override fun onTransferInitializing(
                source: DataSource,
                dataSpec: DataSpec,
                isNetwork: Boolean
            ) {
            }

            override fun onTransferStart(
                source: DataSource,
                dataSpec: DataSpec,
                isNetwork: Boolean
            ) {
            }

            override fun onBytesTransferred(
                source: DataSource,
                dataSpec: DataSpec,
                isNetwork: Boolean,
                bytesTransferred: Int,
            ) {
            }

            override fun onTransferEnd(
                source: DataSource,
                dataSpec: DataSpec,
                isNetwork: Boolean
            ) {
            }
        })

    // Creates player components.
    val renderersFactory : RenderersFactory = ExoUtils().buildRenderersFactory(context = context, preferExtensionDecoders = true)

    // Must be assigned before the player is built, since it is only passed to the builder further
    // down when non-null.
    trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory())

    // Each flag relaxes selection so the selector may switch between differing codecs, sample
    // rates or channel counts, or pick tracks beyond the device or constraint limits, rather than
    // selecting none. Audio tracks tagged with the language code "hi" are preferred.
    trackSelector?.setParameters(
        trackSelector?.buildUponParameters()
            ?.setAllowAudioMixedChannelCountAdaptiveness(true) // Multi channel stream in same source enable
            ?.setAllowAudioMixedSampleRateAdaptiveness(true)
            ?.setAllowAudioMixedMimeTypeAdaptiveness(true)
            ?.setAllowVideoMixedMimeTypeAdaptiveness(true)
            ?.setAllowVideoNonSeamlessAdaptiveness(true)
            ?.setExceedAudioConstraintsIfNecessary(true)
            ?.setExceedVideoConstraintsIfNecessary(true)
            ?.setExceedRendererCapabilitiesIfNecessary(true)
            ?.setPreferredAudioLanguage("hi")
            ?.build()!!
    )
    // The player's own source factory, which resolves every item passed to setMediaItem. The error
    // policy depends on whether the bundle marks playback as live. Ads are rendered into
    // playerView().
    val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
        .setLoadErrorHandlingPolicy(ExoplayerErrorPolicyHandler(playBundle.playerConfig.isLivePlayer))
        .setAdViewProvider(playerView())
        .setAdsLoaderProvider {
            // The loader is created lazily the first time an item with an ads configuration is
            // resolved, and the same instance is returned on later calls.
            initAdsLoader()
            adsLoader
        }

    // Buffering is governed by the four duration thresholds from config. With the byte target
    // unset and time given priority, a size limit does not cut buffering short of those durations.
    loadControl = PlayLoadController.Builder()
        .setBufferDurationsMs(
            playerMinBufferMs(),
            playerMaxBufferMs(),
            playerBufferForPlaybackMs(),
            playerBufferForPlaybackAfterRebufferMs()
        )
        .setTargetBufferBytes(C.LENGTH_UNSET)
        .setPrioritizeTimeOverSizeThresholds(true)
        .build()

    bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

    // WAKE_MODE_NETWORK holds wake and Wi-Fi locks while playing. Lazy preparation defers
    // preparing a source until it is needed. When the live stream gives no speed limit, the player
    // may play up to 1.04x (4% fast) to catch up to the live edge.
    val playerBuilder = ExoPlayer.Builder(context, renderersFactory)
        .setMediaSourceFactory(mediaSourceFactory)
        .setBandwidthMeter(bandwidthMeter)
        .setWakeMode(C.WAKE_MODE_NETWORK)
        .setUseLazyPreparation(true)
        .setLivePlaybackSpeedControl(
            DefaultLivePlaybackSpeedControl.Builder()
                .setFallbackMaxPlaybackSpeed(1.04f)
                .build()
        )

    // Both components are nullable fields; if one were null the builder's default would be used
    // instead.
    trackSelector?.let {
        playerBuilder.setTrackSelector(it)
    }
    loadControl?.let {
        playerBuilder.setLoadControl(it)
    }

    // The player is assigned only here, so an ads loader created earlier would have received a
    // null player from initAdsLoader.
    player = playerBuilder.build()

    /** Attach player listeners for error handling and track change listeners.  */
    player?.addAnalyticsListener(
        EventLogger(trackSelector)
    )

    // Passing true lets the player request and release audio focus itself.
    player?.setAudioAttributes(AudioAttributes.DEFAULT, true)
}


/**
 * Live playback with Widevine DRM. No MIME type is set, so the player's source factory infers the
 * format from the URI.
 */
fun SyveriaPlayerView.playLiveMPD(mediaUrl: String) {

    val mediaItemBuilder = MediaItem.Builder()
        .setLiveConfiguration(getPlayerLiveConfig())
        .setDrmLicenseUri("https://proxy.uat.widevine.com/proxy?provider=widevine_test")
        .setDrmUuid(Util.getDrmUuid("widevine"))
        .setUri(mediaUrl)

    // The ad URL is fetched through getAdConfiguration each time a stream starts.
    if (adsEnable())
        mediaItemBuilder.setAdsConfiguration(getAdConfiguration())

    var mediaItem: MediaItem = mediaItemBuilder.build()
    // The second argument resets the position, so playback starts from the default position of the
    // new item.
    player?.setMediaItem(mediaItem, true)
}

fun SyveriaPlayerView.playUDPStream(mediaUrl: String) {
    val mediaItem: MediaItem = MediaItem.Builder()
        .setUri(mediaUrl)
        .setLiveConfiguration(getPlayerLiveConfig())
        .apply {
            if (adsEnable()) {
                setAdsConfiguration(getAdConfiguration())
            }
        }
        .build()

    val mediaSource = buildUdpMediaSource(mediaItem)
    // A udp:// stream plays through the UDP source built here. A URL that only contains "/udp/" is
    // served over HTTP, which the player's own sources load.
    if (mediaUrl.startsWith("udp")) player?.setMediaSource(mediaSource, true) else player?.setMediaItem(mediaSource.mediaItem, true)
}
/**
 * Builds a source that reads raw packets over a UDP socket instead of HTTP.
 */
fun SyveriaPlayerView.buildUdpMediaSource(mediaItem: MediaItem): MediaSource {
    // Connection timeout is stored in seconds
    val playerConnectionTimeout = Prefs.getString("playerConnectionTimeout", "10").toInt()

    // Example: the default "10" gives 10 * 1000 = 10000 ms.
    val connectionTimeout = playerConnectionTimeout * 1000

    val dataSourceFactory = DataSource.Factory {
        // The constructor takes the maximum packet size in bytes (3000) and the socket timeout in
        // ms.
        UdpDataSource(3000, connectionTimeout)
    }

    // TS flags let the extractor accept keyframes that are not IDR, detect access units, skip
    // splice-info streams, read HDMV DTS audio and override caption descriptors. Single-PMT mode
    // handles one program per stream. The MP4 and fragmented MP4 flags work around edit lists and
    // TFDT boxes and treat every video frame as a sync frame.
    val extractorsFactory = DefaultExtractorsFactory()
        .setTsExtractorFlags(
            DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES
                    or DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS
                    or DefaultTsPayloadReaderFactory.FLAG_IGNORE_SPLICE_INFO_STREAM
                    or DefaultTsPayloadReaderFactory.FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS
                    or DefaultTsPayloadReaderFactory.FLAG_OVERRIDE_CAPTION_DESCRIPTORS
        )
        .setMp4ExtractorFlags(
            Mp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS
        )
        .setFragmentedMp4ExtractorFlags(
            FragmentedMp4Extractor.FLAG_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME
                    or FragmentedMp4Extractor.FLAG_WORKAROUND_IGNORE_TFDT_BOX
                    or FragmentedMp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS
                    or FragmentedMp4Extractor.FLAG_ENABLE_EMSG_TRACK
        )
        .setTsExtractorMode(TsExtractor.MODE_SINGLE_PMT)

    // The default factory loads a udp:// item progressively through these, and adds the item's ads.
    return DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)
        .setLoadErrorHandlingPolicy(ExoplayerErrorPolicyHandler(true))
        .setAdViewProvider(playerView())
        .setAdsLoaderProvider { initAdsLoader() }
        .createMediaSource(mediaItem)
}

/**
 * Widevine DASH playback that allows several DRM sessions and plays clear segments before a key
 * arrives.
 */
fun SyveriaPlayerView.playMediaMpdFile(mediaUrl: String) {
    // Create a data source factory
    val httpDataSourceFactory = DefaultHttpDataSource.Factory()
        .setUserAgent(ExoUtils().USER_AGENT)
        .setTransferListener(DefaultBandwidthMeter.Builder(context).setResetOnNetworkTypeChange(false).build())

    // Segments and the manifest use separate HTTP factories. Only segment loads report to a
    // bandwidth meter that keeps its estimate when the network type changes.
    val dashChunkSourceFactory = DefaultDashChunkSource.Factory(httpDataSourceFactory)

    val manifestDataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(ExoUtils().USER_AGENT)

    val mediaItemBuilder = MediaItem.Builder()
        .setUri(Uri.parse(mediaUrl))
        .setDrmUuid(C.WIDEVINE_UUID)
        .setDrmMultiSession(true)
        .setDrmPlayClearContentWithoutKey(true)
        .setDrmLicenseUri("https://proxy.uat.widevine.com/proxy?provider=widevine_test")
        .setMimeType(MimeTypes.APPLICATION_MPD)
        .setTag(null)

    if (adsEnable())
        mediaItemBuilder.setAdsConfiguration(getAdConfiguration())

    val mediaSourceFactory = DashMediaSource.Factory(dashChunkSourceFactory, manifestDataSourceFactory)
    val mediaSource: MediaSource = mediaSourceFactory.createMediaSource(mediaItemBuilder.build())
    // Only the item reaches the player, so the player's own media source factory resolves it and
    // the DASH factories above build the source object only.
    player?.setMediaItem(mediaSource.mediaItem, true)
}

/**
 * HLS playback. As with DASH, the item is passed on, so the player's factory does the loading.
 */
fun SyveriaPlayerView.playM3U8(mediaUrl: String) {
    val dataSourceFactory : DefaultDataSourceFactory = DefaultDataSourceFactory(context, ExoUtils().USER_AGENT)
    val hlsMediaSourceFactory : HlsMediaSource.Factory = HlsMediaSource.Factory(dataSourceFactory)

    val mediaItemBuilder = MediaItem.Builder()
        .setUri(Uri.parse(mediaUrl))
        .setTag(null)

    if (adsEnable())
        mediaItemBuilder.setAdsConfiguration(getAdConfiguration())

    var mediaItem: MediaItem = mediaItemBuilder.build()
    val mediaSource: MediaSource = hlsMediaSourceFactory.createMediaSource(mediaItem)
    player?.setMediaItem(mediaSource.mediaItem, true)
}

/**
 * Fallback for any other URL, loaded as a single progressive file.
 */
fun SyveriaPlayerView.playMediaOther(mediaUrl : String) {

    val dataSourceFactory : DefaultDataSourceFactory = DefaultDataSourceFactory(context)

    val mediaSourceFactory : ProgressiveMediaSource.Factory =
        ProgressiveMediaSource.Factory(dataSourceFactory)

    val mediaItemBuilder = MediaItem.Builder()
        .setUri(Uri.parse(mediaUrl))
        .setTag(null)

    if (adsEnable())
        mediaItemBuilder.setAdsConfiguration(getAdConfiguration())

    val mediaItem: MediaItem = mediaItemBuilder.build()

    val mediaSource: MediaSource = mediaSourceFactory.createMediaSource(mediaItem)

    player?.setMediaItem(mediaSource.mediaItem, true)


}

/**
 * Builds the ads configuration from the ad tag URL that AdApiManager returns for the bundle's ad
 * platform and placement code.
 */
internal fun SyveriaPlayerView.getAdConfiguration(): MediaItem.AdsConfiguration {
    val adUrl = AdApiManager().getPlayerAd(
        playBundle.playerConfig.adPlatform,
        playBundle.playerConfig.adPlacementCode,
        ""
    )
    return MediaItem.AdsConfiguration.Builder(
        Uri.parse(adUrl)
    ).build()

}

/**
 * An empty builder leaves every live value unset, so the media or the player's live speed control
 * supplies the targets.
 */
internal fun SyveriaPlayerView.getPlayerLiveConfig(): MediaItem.LiveConfiguration {
    return MediaItem.LiveConfiguration.Builder()
        .build()
}

internal fun SyveriaPlayerView.playerWatermark() {
    // Does nothing when app config or its watermark settings are null.
    appConfig?.watermarkSettings?.let {

        // For on-demand video the watermark is shown only when the VOD flag is set; the view is
        // left as it was.
        if (playBundle.playbackType === PlaybackType.VIDEO && !it.watermark_vod)
            return

        // With a URL but an empty position, the image loads but the layout and visibility are left
        // unchanged.
        if(it.watermark.isNotEmpty()) {

            binding.ivChannelWatermark.loadNetworkImage(it.watermark)

            if (it.watermark_position.isNotEmpty()) {

                var layoutParams = binding.ivChannelWatermark.layoutParams as FrameLayout.LayoutParams

                // A positive size replaces the params with a fresh square, which also drops any
                // margins or gravity the view had. Example: 48 dp at density 2 gives a 96 x 96 px
                // watermark.
                if (it.watermark_size > 0) {
                    val sizeInDp: Float = it.watermark_size

                    val width: Int = convertDpToPixel(sizeInDp, resources).roundToInt()

                    Timber.tag("Watermark").d("width: %s", width)

                    layoutParams = FrameLayout.LayoutParams(width, width)
                }

                // The same offset is applied on all four sides, and only the two sides at the
                // chosen corner move the image.
                if (it.watermark_offset > 0) {
                    val offsetInDp = it.watermark_offset
                    val offsetInPixels = convertDpToPixel(offsetInDp, resources).roundToInt()

                    // Apply the offset to the layout parameters
                    layoutParams.setMargins(
                        offsetInPixels,
                        offsetInPixels,
                        offsetInPixels,
                        offsetInPixels
                    )
                }

                binding.ivChannelWatermark.alpha = it.watermark_alpha

                // An unknown position string falls back to bottom-right.
                layoutParams.gravity = when (it.watermark_position) {
                    "top-left" -> Gravity.TOP or Gravity.START
                    "top-right" -> Gravity.TOP or Gravity.END
                    "bottom-left" -> Gravity.BOTTOM or Gravity.START
                    "bottom-right" -> Gravity.BOTTOM or Gravity.END
                    else -> Gravity.BOTTOM or Gravity.END
                }

                binding.ivChannelWatermark.layoutParams = layoutParams
                binding.ivChannelWatermark.visibility = View.VISIBLE
            }
        }else{
            binding.ivChannelWatermark.visibility = View.GONE
        }
    }
}

/**
 * Returns the single shared IMA loader, creating it on first call with this view as the ad player
 * callback.
 */
fun SyveriaPlayerView.initAdsLoader(): AdsLoader? {


    if (adsLoader == null) {
        adsLoader = ImaAdsLoader.Builder(context)
            .setEnableContinuousPlayback(true)
            .setVideoAdPlayerCallback(this)
            .build()

        // Set the player for the ads loader
        adsLoader?.setPlayer(player)

    }

    return adsLoader
}


/**
 * Always returns the fixed string "SyveRia".
 */
fun exoplayerUserAgent(): String {
    return "SyveRia"
}
