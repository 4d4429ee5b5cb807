/*
 * Extension functions on ExoplayerBaseFragment and DashExoplayerFragment that build one ExoPlayer,
 * move its view into and out of a fullscreen dialog, wire the custom controller buttons and start
 * playback of DASH, HLS, UDP or progressive URLs. initExoPlayer must run first, because it fills
 * the fragment fields that the other functions read: the player, the track selector, the dialog
 * and the saved layout params. Fullscreen state lives in isFullscreen, and toggleUiFlags,
 * updateControlView and the button handlers all branch on it. Each play function builds a
 * MediaItem, adds an ad tag from AdApiManager when adsEnable() is true, and hands the item to the
 * player, whose media source factory attaches the shared IMA ads loader.
 */
package com.syveria.media.ui.fragment

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLivePlaybackSpeedControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.SimpleExoPlayer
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
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.UdpDataSource
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.syveria.android.sdk.api.AdApiManager
import com.syveria.android.sdk.liveTargetOffsetMs
import com.syveria.android.sdk.playerBufferForPlaybackAfterRebufferMs
import com.syveria.android.sdk.playerBufferForPlaybackMs
import com.syveria.android.sdk.playerMaxBufferMs
import com.syveria.android.sdk.playerMinBufferMs
import com.syveria.android.sdk.player.ExoUtils
import com.syveria.android.sdk.player.ExoplayerErrorPolicyHandler
import com.syveria.android.sdk.player.PlayLoadController
import com.syveria.android.sdk.player.listeners.SyveriaPlayerListener
import com.syveria.android.sdk.prefs.Prefs
import com.syveria.media.R
import com.syveria.media.ui.utils.TrackSelectionDialog

/**
 * Reads the view's current flags and only adds or clears the five immersive bits, so any other
 * bits already set are kept. The callers set isFullscreen before calling this, because the new
 * flags depend on it.
 */
fun ExoplayerBaseFragment.toggleUiFlags() {
    var flags = playerView().systemUiVisibility
    flags =
        if (isFullscreen) flags or View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else flags and View.SYSTEM_UI_FLAG_LOW_PROFILE.inv() and View.SYSTEM_UI_FLAG_FULLSCREEN.inv() and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv() and View.SYSTEM_UI_FLAG_IMMERSIVE.inv() and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.inv()
    playerView().systemUiVisibility = flags
}

/* Returns the IMA ads loader, creating it on first use, attached to the current player. */
fun ExoplayerBaseFragment.getAdsLoader(adsConfiguration: MediaItem.AdsConfiguration): AdsLoader? {
    // Only one loader is built and then reused for every media item that carries an ad tag.
    if (adsLoader == null) {
        adsLoader =
            ImaAdsLoader.Builder(requireActivity()).build()
    }
    // The player is set again on every call, so the loader always follows the player stored in the
    // fragment when a source asks for it.
    adsLoader?.setPlayer(player)
    return adsLoader
}

/**
 * Must run after playBundle is set, since the error policy reads isLivePlayer, and before any play
 * or fullscreen call, which use the fields assigned here.
 */
fun ExoplayerBaseFragment.initExoPlayer(context: Context) {

    playerLandscapeLayoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
    // Saves the view's layout params from the normal layout, so closeFullscreenDialog can put the
    // view back into rootView the way it was.
    playerLayoutParams = playerView().layoutParams
    mFullScreenDialog =
        object : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            // Pressing back in fullscreen first moves the player view back into the normal layout
            // and restores portrait, then lets the dialog handle back as usual.
            override fun onBackPressed() {
                if (this@initExoPlayer.isFullscreen) {
                    this@initExoPlayer.closeFullscreenDialog()
                }
                super.onBackPressed()
            }
        }
    dataSourceFactory = ExoUtils().getDataSourceFactory(context, null)
    val renderersFactory: RenderersFactory = ExoUtils().buildRenderersFactory(context, true)

    // Track selector.
    val trackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
    // Adaptive selection lets the player switch tracks as the bandwidth estimate changes. The
    // parameters below allow switches across MIME types, sample rates and channel counts, and
    // allow tracks beyond the constraints or the renderer capabilities instead of selecting
    // nothing.
    trackSelector = DefaultTrackSelector(context, trackSelectionFactory)

    trackSelector?.let { selector ->
        selector.setParameters(
            selector.buildUponParameters().setAllowAudioMixedChannelCountAdaptiveness(true)
                .setAllowAudioMixedSampleRateAdaptiveness(true).setAllowAudioMixedMimeTypeAdaptiveness(true)
                .setAllowVideoMixedMimeTypeAdaptiveness(true).setAllowVideoNonSeamlessAdaptiveness(true)
                .setExceedAudioConstraintsIfNecessary(true).setExceedVideoConstraintsIfNecessary(true)
                .setExceedRendererCapabilitiesIfNecessary(true).build()
        )
    }


    // Media source factory.
    val mediaSourceFactory: DefaultMediaSourceFactory = DefaultMediaSourceFactory(
        dataSourceFactory
    ).setLoadErrorHandlingPolicy(ExoplayerErrorPolicyHandler(playBundle.playerConfig.isLivePlayer))
        .setAdsLoaderProvider { adsConfiguration: MediaItem.AdsConfiguration ->
            getAdsLoader(
                adsConfiguration
            )
        }
        .setAdViewProvider(playerView())


    // Load controller
    loadControl = PlayLoadController.Builder().setBufferDurationsMs(
        playerMinBufferMs(),
        playerMaxBufferMs(),
        playerBufferForPlaybackMs(),
        playerBufferForPlaybackAfterRebufferMs()
    ).setTargetBufferBytes(C.LENGTH_UNSET).setPrioritizeTimeOverSizeThresholds(true).build()

    // This meter is passed to the player builder below, which uses it for its bandwidth estimates.
    bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()

    // With lazy preparation, media sources are prepared only when they are needed for playback.
    // The network wake mode keeps the CPU and Wi-Fi awake while playing.
    val builder = SimpleExoPlayer.Builder(context, renderersFactory)
        .setMediaSourceFactory(mediaSourceFactory)
        .setBandwidthMeter(bandwidthMeter)

        .setWakeMode(C.WAKE_MODE_NETWORK)

        // Lazy call prepare()
        .setUseLazyPreparation(true)

        .setLivePlaybackSpeedControl(
            DefaultLivePlaybackSpeedControl.Builder()
                .setFallbackMaxPlaybackSpeed(1.04f) // try to be 4% faster than live speed
                .build()
        )

    // Both are nullable fields, so the player builder's defaults stay in place when either is
    // null.
    trackSelector?.let {
        builder.setTrackSelector(it)
    }
    loadControl?.let {
        builder.setLoadControl(it)
    }

    player = builder.build()
    // Logs the player's events and track selections to logcat.
    player?.addAnalyticsListener(EventLogger(trackSelector))
    // Passing true makes the player request and give up audio focus by itself.
    player?.setAudioAttributes(AudioAttributes.DEFAULT, true)
}

/**
 * A view can have only one parent, so it is removed from the normal layout before being added to
 * the dialog; otherwise addContentView would throw.
 */
fun ExoplayerBaseFragment.openFullscreenDialog(force: Boolean) {
    activity?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE;
    (playerView().parent as ViewGroup).removeView(playerView())
    mFullScreenDialog?.addContentView(playerView(), playerLandscapeLayoutParams)
    // The check skips the icon change when the fragment is detached, since requireContext would
    // throw then.
    if (context != null) {
        val fullscreenButton = playerView().findViewById<ImageView>(R.id.exo_fullscreen_icon)
        fullscreenButton.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.player_minimize
            )
        )
    }

    // Set before toggleUiFlags so that the immersive flags are added, not cleared.
    isFullscreen = true
    toggleUiFlags()


    mFullScreenDialog?.show()
}

fun ExoplayerBaseFragment.closeFullscreenDialog() {
    activity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT;
    (playerView().parent as ViewGroup).removeView(playerView())
    // Reinserts the view with the params saved in initExoPlayer, so it returns to its portrait
    // size.
    rootView.addView(playerView(), playerLayoutParams)
    isFullscreen = false

    mFullScreenDialog?.dismiss()
    // Runs after isFullscreen is false, so this clears the immersive flags.
    toggleUiFlags()

    if (context != null) {
        val fullscreenButton =
            playerView().findViewById<ImageView>(R.id.exo_fullscreen_icon)
        fullscreenButton.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.player_maximize
            )
        )
    }


}

/**
 * Wires the buttons on controllerView, while the config switches below change visibility on
 * playerControlView.
 */
fun ExoplayerBaseFragment.playerController(controllerView: View?, syveriaPlayerListener: SyveriaPlayerListener?) {
    // Set the media source controller and content player view

    controllerView?.findViewById<View>(R.id.backChannel)?.setOnClickListener {
        syveriaPlayerListener?.onPreviousCalled()
    }
    controllerView?.findViewById<View>(R.id.nextChannel)?.setOnClickListener {
        syveriaPlayerListener?.onNextCalled()
    }
    controllerView?.findViewById<View>(R.id.iv_low_volume)?.setOnClickListener {

    }
    controllerView?.findViewById<View>(R.id.iv_high_volume)?.setOnClickListener {

    }

    // Outside fullscreen, close acts like the system back button of the hosting activity.
    controllerView?.findViewById<View>(R.id.btnClose)?.setOnClickListener {
        if (isFullscreen) {
            closeFullscreenDialog()
        } else {
            activity?.onBackPressed()
        }
    }
    controllerView?.findViewById<View>(R.id.btnPlayerSettings)?.setOnClickListener {
        // The flag stops a second dialog from opening while one is showing. The dialog opens only
        // when the selector has tracks to offer.
        if (!isShowingTrackSelectionDialog && TrackSelectionDialog.willHaveContent(trackSelector)) {
            isShowingTrackSelectionDialog = true
            val trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(trackSelector,
                DialogInterface.OnDismissListener { dismissedDialog: DialogInterface? ->
                    isShowingTrackSelectionDialog = false
                    // The dialog can bring back the system bars, so the flags for the current
                    // fullscreen state are applied again once it closes.
                    toggleUiFlags()
                })
            trackSelectionDialog.show(childFragmentManager, null)
        }
    }
    controllerView?.findViewById<View>(R.id.btnPlayerSize)?.setOnClickListener {
        // Toggles between fill and fit. Any mode other than fill, such as fit or zoom, goes to
        // fill.
        if (playerView().resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
            playerView().resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            controllerView.findViewById<ImageView>(R.id.btnPlayerSize)?.setImageResource(R.drawable.player_scale_max)
        } else {
            playerView().resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            controllerView.findViewById<ImageView>(R.id.btnPlayerSize)?.setImageResource(R.drawable.player_scale_min)
        }

    }
    // Orientation is locked before switching, so the orientation listener does not turn the screen
    // back during the change.
    controllerView?.findViewById<View>(R.id.exo_fullscreen_icon)?.setOnClickListener {
        if (isFullscreen) {
            // Mobile orientation portrait
            orientationListener?.setOrientationPortraitLocked(true)
            closeFullscreenDialog()
        } else {
            // Mobile orientation landscape
            orientationListener?.setOrientationLandscapeLocked(true)
            openFullscreenDialog(false)
        }
        // isFullscreen has already been flipped, so the listener gets the new state.
        syveriaPlayerListener?.toggleFullscreen(isFullscreen)
    }

    // The navigation buttons are only shown here; when the switch is off they keep the visibility
    // set by the layout.
    if (playBundle.playerConfig.playerControlNavigation) {
        playerControlView?.findViewById<View>(R.id.nextChannel)?.visibility = View.VISIBLE
        playerControlView?.findViewById<View>(R.id.backChannel)?.visibility = View.VISIBLE
    }
    playerControlView?.findViewById<View>(R.id.maxControllerView)?.visibility =
        if (playBundle.playerConfig.enableAllControls) View.VISIBLE else View.INVISIBLE
    // The progress bar turns invisible and keeps its space, while the duration text is removed
    // from the layout.
    playerControlView?.findViewById<View>(R.id.exo_progress)?.visibility =
        if (playBundle.playerConfig.playerControlTimeline) View.VISIBLE else View.INVISIBLE
    playerControlView?.findViewById<View>(R.id.exo_duration)?.visibility =
        if (playBundle.playerConfig.playerControlTimeline) View.VISIBLE else View.GONE
    playerControlView?.findViewById<View>(R.id.exo_live)?.visibility =
        if (playBundle.playerConfig.isLivePlayer) View.VISIBLE else View.GONE

    // Each tap flips the lock, then updateControlView recomputes every visibility from the new
    // state.
    controllerView?.findViewById<View>(R.id.btnLockController)?.setOnClickListener {
        isLockScreen = !isLockScreen
        updateControlView()
    }
}

fun ExoplayerBaseFragment.updateControlView() {
    val mediaTitle = playerControlView?.findViewById<TextView>(R.id.exoMediaTitle)
    mediaTitle?.text = playBundle.title
    // In fullscreen the main controls show whenever the screen is unlocked, even if
    // enableAllControls is off. Outside fullscreen both the switch and the unlocked state are
    // needed.
    if (isFullscreen) {
        playerControlView?.findViewById<View>(R.id.maxControllerView)?.visibility =
            if (isLockScreen) View.INVISIBLE else View.VISIBLE
    } else {
        playerControlView?.findViewById<View>(R.id.maxControllerView)?.visibility =
            if (playBundle.playerConfig.enableAllControls && !isLockScreen) View.VISIBLE else View.INVISIBLE
    }
    playerControlView?.findViewById<View>(R.id.miniController)?.visibility =
        if (!isLockScreen) View.VISIBLE else View.INVISIBLE

    playerControlView?.findViewById<ImageView>(R.id.btnLockController)
        ?.setImageResource(if (isLockScreen) R.drawable.player_lock else R.drawable.player_unlock)

}

fun ExoplayerBaseFragment.buildUdpMediaSource(mediaItem: MediaItem): MediaSource {
    // The preference is in seconds, so the default "10" becomes 10000 ms. A value that is not a
    // number makes toInt throw NumberFormatException.
    val connectionTimeout = (Prefs.getString("playerConnectionTimeout", "10").toInt() * 1000)
    // A new UdpDataSource is built for each load, with 3000 as the maximum packet size in bytes
    // and the timeout above as the socket timeout.
    val dataSourceFactory = DataSource.Factory { UdpDataSource(3000, connectionTimeout) }
    // A single PMT in TS mode reads only the first program of the stream. The flags let extraction
    // go on with keyframes that are not IDR frames and with edit lists or tfdt boxes that do not
    // fit.
    val extractorsFactory = DefaultExtractorsFactory()
        .setTsExtractorFlags(
            DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES or DefaultTsPayloadReaderFactory.FLAG_DETECT_ACCESS_UNITS or DefaultTsPayloadReaderFactory.FLAG_IGNORE_SPLICE_INFO_STREAM or DefaultTsPayloadReaderFactory.FLAG_ENABLE_HDMV_DTS_AUDIO_STREAMS or DefaultTsPayloadReaderFactory.FLAG_OVERRIDE_CAPTION_DESCRIPTORS
        )
        .setMp4ExtractorFlags(Mp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS)
        .setFragmentedMp4ExtractorFlags(
            FragmentedMp4Extractor.FLAG_WORKAROUND_IGNORE_TFDT_BOX or FragmentedMp4Extractor.FLAG_ENABLE_EMSG_TRACK or FragmentedMp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS or FragmentedMp4Extractor.FLAG_WORKAROUND_EVERY_VIDEO_FRAME_IS_SYNC_FRAME
        )
        .setTsExtractorMode(TsExtractor.MODE_SINGLE_PMT)
    // Every 524288 bytes, that is 512 KiB, loading pauses to ask the load control whether it
    // should continue.
    return ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
        .setLoadErrorHandlingPolicy(
            ExoplayerErrorPolicyHandler(true)
        )
        .setContinueLoadingCheckIntervalBytes(524288)
        .createMediaSource(mediaItem)

}

fun DashExoplayerFragment.playLiveMPD(mediaUrl: String) {
    // Util.getDrmUuid resolves the name "widevine" to the Widevine scheme UUID. The player may
    // speed up to 2% above normal to reach the live target offset.
    val builderMediaItem = MediaItem.Builder()
        .setDrmLicenseUri("https://proxy.uat.widevine.com/proxy?provider=widevine_test")
        .setDrmUuid(Util.getDrmUuid("widevine"))
        .setUri(mediaUrl)
        .setLiveMaxPlaybackSpeed(1.02f) // Normal speed 1
        .setLiveTargetOffsetMs(liveTargetOffsetMs().toLong())
    // The ad tag URL comes from the configured platform and placement code.
    if (adsEnable()) {
        val adPlayerUrl = AdApiManager().getPlayerAd(
            playBundle.playerConfig.adPlatform,
            playBundle.playerConfig.adPlacementCode, ""
        )
        builderMediaItem.setAdTagUri(adPlayerUrl)
    }

    // Passing true resets the position, so playback starts from the item's default position, which
    // for live is the target offset.
    player?.setMediaItem(builderMediaItem.build(), true)
}

fun DashExoplayerFragment.playUDPStream(mediaUrl: String) {
    // Setting both minimum and maximum speed to 1.0 keeps live playback at normal speed, with no
    // catching up or slowing down.
    val builderMediaItem = MediaItem.Builder()
        .setUri(mediaUrl)
        .setLiveMinPlaybackSpeed(1.0f)
        .setLiveMaxPlaybackSpeed(1.0f)
        .setLiveTargetOffsetMs(liveTargetOffsetMs().toLong())

    if (adsEnable()) {
        val adPlayerUrl = AdApiManager().getPlayerAd(
            playBundle.playerConfig.adPlatform,
            playBundle.playerConfig.adPlacementCode, ""
        )
        builderMediaItem.setAdTagUri(adPlayerUrl)
    }

    val udpMediaSource = buildUdpMediaSource(builderMediaItem.build())

    // The UDP source plays as built, with its timeout and extractor flags. With an ad tag the
    // player's own factory builds the source instead, as only it wraps the source for the ads.
    if (adsEnable()) player?.setMediaItem(udpMediaSource.mediaItem, true) else player?.setMediaSource(udpMediaSource, true)
}

fun DashExoplayerFragment.playMediaMpdFile(mediaUrl: String) {

    // Create a bandwidth meter and the HTTP data source factories for chunks and manifest
    val defaultBandwidthMeter: DefaultBandwidthMeter = DefaultBandwidthMeter.Builder(requireContext()).setResetOnNetworkTypeChange(false).build()
    val dataSourceFactory = DefaultHttpDataSource.Factory()
        .setUserAgent(ExoUtils().USER_AGENT)
        .setTransferListener(defaultBandwidthMeter)

    val dashChunkSourceFactory = DefaultDashChunkSource.Factory(dataSourceFactory)
    val manifestDataSourceFactory = DefaultHttpDataSource.Factory()
        .setUserAgent(ExoUtils().USER_AGENT)
    val factory = DashMediaSource.Factory(dashChunkSourceFactory, manifestDataSourceFactory)


    // With multi-session DRM, each period can get its own license session. Playing clear content
    // without a key lets unencrypted parts start before the license arrives. The MPD MIME type
    // makes the item play as DASH whatever the URL ends with.
    val builderMediaItem = MediaItem.Builder()
        .setUri(Uri.parse(mediaUrl))
        .setDrmUuid(C.WIDEVINE_UUID)
        .setDrmMultiSession(true)
        .setDrmPlayClearContentWithoutKey(true)
        .setDrmLicenseUri("https://proxy.uat.widevine.com/proxy?provider=widevine_test")
        .setMimeType(MimeTypes.APPLICATION_MPD)
        .setTag(null)

    if (adsEnable()) {
        val adPlayerUrl = AdApiManager().getPlayerAd(
            playBundle.playerConfig.adPlatform,
            playBundle.playerConfig.adPlacementCode, ""
        )
        builderMediaItem.setAdTagUri(adPlayerUrl)
    }

    val vodMediaSource: DashMediaSource = factory.createMediaSource(builderMediaItem.build())

    // Only the item reaches the player, which builds the source through the media source factory
    // from initExoPlayer, so an ad tag gets the IMA loader.
    player?.setMediaItem(vodMediaSource.mediaItem, true)
}

fun DashExoplayerFragment.playM3U8(mediaUrl: String) {

    // Create a default DataSourceFactory
    val dataSourceFactory = DefaultDataSourceFactory(requireContext())
    val factory = HlsMediaSource.Factory(dataSourceFactory)

    val builderMediaItem = MediaItem.Builder()
        .setUri(Uri.parse(mediaUrl))
        .setTag(null)

    if (adsEnable()) {
        val adPlayerUrl = AdApiManager().getPlayerAd(
            playBundle.playerConfig.adPlatform,
            playBundle.playerConfig.adPlacementCode, ""
        )
        builderMediaItem.setAdTagUri(adPlayerUrl)
    }

    val vodMediaSource: HlsMediaSource = factory.createMediaSource(builderMediaItem.build())

    // As with DASH, the player's own factory builds the source from this item and wraps it for ads
    // when an ad tag is set.
    player?.setMediaItem(vodMediaSource.mediaItem, true)
}

fun DashExoplayerFragment.playMediaOther(mediaUrl: String) {

    // Create a default DataSourceFactory
    val dataSourceFactory = DefaultDataSourceFactory(requireContext())
    val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)

    val builderMediaItem = MediaItem.Builder()
        .setUri(Uri.parse(mediaUrl))
        .setTag(null)

    if (adsEnable()) {
        val adPlayerUrl = AdApiManager().getPlayerAd(
            playBundle.playerConfig.adPlatform,
            playBundle.playerConfig.adPlacementCode, ""
        )
        builderMediaItem.setAdTagUri(adPlayerUrl)
    }
    val mediaSource = mediaSourceFactory.createMediaSource(builderMediaItem.build())

    // Passing true resets the position, so a new URL starts from its default position.
    player?.setMediaItem(mediaSource.mediaItem, true)
}
