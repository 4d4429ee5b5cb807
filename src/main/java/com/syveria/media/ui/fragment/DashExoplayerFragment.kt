/*
 * Plays one media URL from a PlayBundle in an ExoPlayer view, choosing a source builder by the
 * URL's suffix or scheme, and adds debug statistics, error recovery and swipe navigation around
 * it. The bundle travels as JSON in the fragment arguments from getInstance to onCreate.
 * onCreateView inflates the views, and onViewCreated builds the player through the base class,
 * attaches the listeners and only then calls play. An analytics listener feeds errors, formats and
 * dropped frames to the statistics view, and its first-frame callback starts the delayed stats
 * refreshes through UiDashUpdateHandler. The restartedOnError flag is shared by play, the error
 * callback and the ready state, so errors bring at most one automatic restart until playback is
 * ready again or play runs.
 */
package com.syveria.media.ui.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.EXO_MSG_UPDATE_STATS
import com.syveria.android.sdk.EXO_MSG_UPDATE_STATS_NW_ONLY
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.model.EpgChannelProgram
import com.syveria.android.sdk.player.PlayBundle
import com.syveria.android.sdk.player.PlayLoadController
import com.syveria.android.sdk.player.listeners.ExoplayerOrientationListener
import com.syveria.android.sdk.utils.OnSwipeTouchListener
import com.syveria.media.R
import com.syveria.media.databinding.ChannelExoplayerFragmentBinding

import java.io.IOException

import timber.log.Timber

class DashExoplayerFragment : ExoplayerBaseFragment() {

    private var _binding: ChannelExoplayerFragmentBinding? = null
    /**
     * The !! throws a NullPointerException if binding is read before onCreateView has set
     * _binding.
     */
    val binding get() = _binding!!
    /**
     * This is the inflated root layout, so it is only valid after onCreateView.
     */
    override val rootView: FrameLayout get() = binding.rootPlayerView
    /**
     * Created in onCreate before any view exists. It delivers bandwidth-meter events and the
     * delayed stats messages, and releasePlayer drops everything queued on it.
     */
    lateinit var mUiUpdateHandler: UiDashUpdateHandler
    /**
     * Set by the restart after a player error, and cleared once playback is ready again or a
     * source is played anew.
     */
    private var restartedOnError = false

    companion object {
        /**
         * The bundle is stored as a Gson JSON string under "bundleData", because a Bundle cannot
         * hold the PlayBundle object directly. onCreate parses it back with the same key.
         */
        fun getInstance(exoplayerBundle: PlayBundle): DashExoplayerFragment {
            val fragment = DashExoplayerFragment()
            val bundle = Bundle()
            bundle.putString("bundleData", Gson().toJson(exoplayerBundle))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("bundleData")?.let {
                // The TypeToken gives Gson the full PlayBundle type. If the arguments or the key
                // are absent, playBundle is not assigned here.
                val bundleData: PlayBundle = Gson().fromJson(it, object : TypeToken<PlayBundle>() {}.type)
                playBundle = bundleData
            }
        }
        mUiUpdateHandler = UiDashUpdateHandler(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChannelExoplayerFragmentBinding.inflate(inflater, container, false)
        return binding.rootPlayerView
    }

    /**
     * Only replaces the bundle. Nothing is reloaded until play runs again, for example through
     * hotRestart or onViewCreated.
     */
    fun configPlayBundle(playBundle: PlayBundle) {
        this.playBundle = playBundle
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playerWaterMark(playBundle.playbackType, binding.ivChannelWatermark)

        activity?.let {
            orientationListener = ExoplayerOrientationListener(it)
        }
        // The controller is looked up by id inside the PlayerView's own layout, not in the
        // fragment's binding.
        playerControlView = binding.playerView.findViewById(R.id.exoChannelController)
        playerView().requestFocus()
        context?.let {
            // initExoPlayer runs before the listener setup below, which reads loadControl and
            // player. The null-safe calls skip a listener when either is still null.
            initExoPlayer(it)
            loadControl?.setBufferedDurationListener(object : PlayLoadController.BufferEventListener {
                override fun onBufferedDurationSample(bufferedDurationUs: Long) {
                    if (isDebugger) {
                        binding.exoplayerStatisticView.bufferedDurationUs = bufferedDurationUs
                    }
                }
            })

            // Bandwidth events are delivered through mUiUpdateHandler. The statistics view only
            // receives them when isDebugger is set.
            bandwidthMeter.addEventListener(mUiUpdateHandler) { elapsedMs, bytesTransferred, bitrate ->
                if (isDebugger) {
                    binding.exoplayerStatisticView.bitrateEstimate = bitrate
                    binding.exoplayerStatisticView.bytesDownloaded = bytesTransferred
                }
            }

            player?.addAnalyticsListener(object : AnalyticsListener {
                override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
                    super.onPlaybackStateChanged(eventTime, state)
                    when (state) {
                        Player.STATE_BUFFERING -> {
                            Timber.tag("PlayerStateChanged").e("STATE_BUFFERING")
                        }
                        Player.STATE_READY -> {
                            Timber.tag("PlayerStateChanged").e("STATE_READY")
                            // Reaching READY clears the flag, so a later error may trigger one
                            // more automatic restart.
                            restartedOnError = false
                        }
                        Player.STATE_IDLE -> {
                            Timber.tag("PlayerStateChanged").e("STATE_IDLE")
                        }
                        Player.STATE_ENDED -> {
                            Timber.tag("PlayerStateChanged").e("STATE_ENDED")
                        }
                    }

                    // For udp URLs, every buffering state sets the shared playerBufferedRetry
                    // flag. Nothing in this listener clears it.
                    if (isUdpStream() && state == Player.STATE_BUFFERING) {
                        if (!playerBufferedRetry)
                            playerBufferedRetry = true
                    }
                }

                override fun onDrmSessionManagerError(
                    eventTime: AnalyticsListener.EventTime,
                    error: Exception
                ) {
                    super.onDrmSessionManagerError(eventTime, error)
                    // DRM, codec, audio-sink and load errors go to the statistics view whether or
                    // not isDebugger is set. Only onPlayerError also restarts playback.
                    binding.exoplayerStatisticView.errorReport("onDrmSessionManagerError",error)
                }

                override fun onVideoCodecError(
                    eventTime: AnalyticsListener.EventTime,
                    videoCodecError: Exception
                ) {
                    super.onVideoCodecError(eventTime, videoCodecError)
                    binding.exoplayerStatisticView.errorReport("onVideoCodecError",videoCodecError)
                }

                override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
                    super.onPlayerError(eventTime, error)
                    error.printStackTrace()
                    binding.exoplayerStatisticView.errorReport("onPlayerError",error)
                    // A player error leaves the player idle, so restartPlayback prepares it again
                    // from the default position. A source that fails again before it is ready is
                    // left idle, so a stream that cannot play is not prepared over and over.
                    if (!restartedOnError) restartPlayback()
                    // The flag is raised after the check. The first error restarts playback, and a
                    // second error before READY or play leaves the player idle until hotRestart or
                    // hotReload runs play.
                    restartedOnError = true
                }

                override fun onAudioSinkError(
                    eventTime: AnalyticsListener.EventTime,
                    audioSinkError: Exception
                ) {
                    super.onAudioSinkError(eventTime, audioSinkError)
                    binding.exoplayerStatisticView.errorReport("onAudioSinkError",audioSinkError)
                }

                override fun onAudioCodecError(eventTime: AnalyticsListener.EventTime, audioCodecError: Exception) {
                    super.onAudioCodecError(eventTime, audioCodecError)
                    binding.exoplayerStatisticView.errorReport("onAudioCodecError",audioCodecError)
                }


                override fun onLoadError(
                    eventTime: AnalyticsListener.EventTime,
                    loadEventInfo: LoadEventInfo,
                    mediaLoadData: MediaLoadData,
                    error: IOException,
                    wasCanceled: Boolean
                ) {
                    super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)
                    binding.exoplayerStatisticView.errorReport("OnLoadError",error)
                    // The loader retries a failed load as the error policy allows; a load it gives
                    // up on ends in onPlayerError, which restarts playback.
                }

                override fun onDroppedVideoFrames(
                    eventTime: AnalyticsListener.EventTime,
                    droppedFramesCount: Int,
                    elapsedMs: Long
                ) {
                    // The count reported by this event is handed over as it is, not added up here.
                    binding.exoplayerStatisticView.droppedFrames = droppedFramesCount
                }

                override fun onVideoInputFormatChanged(
                    eventTime: AnalyticsListener.EventTime,
                    format: Format,
                    decoderReuseEvaluation: DecoderReuseEvaluation?
                ) {
                    super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation)
                    binding.exoplayerStatisticView.currentFormat = format
                }

                override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
                    Timber.v("onRenderedFirstFrame")
                    // Each depict call queues one delayed message of its kind. Clearing any
                    // pending ones first keeps a repeated first-frame event, such as after a
                    // restart or a new source, from leaving two messages of the same kind queued.
                    mUiUpdateHandler.removeMessages(EXO_MSG_UPDATE_STATS)
                    mUiUpdateHandler.removeMessages(EXO_MSG_UPDATE_STATS_NW_ONLY)
                    depictPlayerStats()
                    depictPlayerNWStats()
                }
            })
            // Binding the player to the view is what lets the view render video and drive its
            // controller.
            playerView().player = player
            playerController(playerControlView, exoPlayerFragmentListener)

            // Two listeners are built, one on the player view and one on the state view, so swipes
            // still switch channels when the error state view covers the player. A right swipe
            // goes to the previous item and a left swipe to the next one. Vertical swipes do
            // nothing.
            if (playBundle.swipeDetection) {
                object : OnSwipeTouchListener(activity, playerView()) {
                    /**
                     * Returning false leaves the touch event unconsumed, so the view's normal
                     * touch handling, such as showing the controller, still runs.
                     */
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        super.onTouch(v, event)
                        return false
                    }

                    override fun onSwipeRight() {
                        exoPlayerFragmentListener?.onPreviousCalled()

                    }

                    override fun onSwipeLeft() {
                        exoPlayerFragmentListener?.onNextCalled()
                    }

                    override fun onSwipeBottom() {
                    }

                    override fun onSwipeTop() {

                    }
                }
                object : OnSwipeTouchListener(activity, binding.stateView) {
                    /**
                     * The same pass-through as above, for touches on the state view.
                     */
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        super.onTouch(v, event)
                        return false
                    }

                    override fun onSwipeRight() {
                        exoPlayerFragmentListener?.onPreviousCalled()
                    }

                    override fun onSwipeLeft() {
                        exoPlayerFragmentListener?.onNextCalled()
                    }

                    override fun onSwipeBottom() {
                    }

                    override fun onSwipeTop() {
                    }
                }
            }
        }

        // In debug mode the graph is bound to the current player. Otherwise only the statistics
        // view is hidden, and textPlayerName keeps its layout visibility.
        if (isDebugger) {
            binding.exoplayerStatisticView.initGraph(playerView(), player)
            binding.exoplayerStatisticView.visibility = View.VISIBLE
            binding.textPlayerName.visibility = View.VISIBLE
        } else {
            binding.exoplayerStatisticView.visibility = View.GONE
        }

        // Only positive modes are applied. 0, which is RESIZE_MODE_FIT in ExoPlayer, and negative
        // values leave the view's own resize mode in place.
        if (playBundle.playerConfig.resizeMode > 0) {
            playerView().resizeMode = playBundle.playerConfig.resizeMode
        }
        // play runs last, so the listeners above already see the first state changes and errors of
        // the new source.
        play(playBundle)
    }

    override fun isUdpStream() : Boolean {
        // A null URL gives false, because null == true is false.
        return playBundle.mediaUrl?.startsWith("udp") == true
    }

    /**
     * Opens or closes the fullscreen dialog to follow the device orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape opens the fullscreen dialog only when it is not already open, and portrait
        // closes it only when it is. Other orientations change nothing, but updateControlView
        // still runs.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Open the full screen dialog fragment.
            if (!isFullscreen) {
                // open full screen
                openFullscreenDialog(true)
            }
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Hide the full screen dialog fragment.
            if (isFullscreen) {
                closeFullscreenDialog()
            }
        }
        updateControlView()
    }

    override fun playerView(): PlayerView {
        return binding.playerView
    }

    override fun onPause() {
        super.onPause()
        // The orientation listener is disabled here and enabled again in onResume, so orientation
        // events are only handled while the fragment is resumed.
        orientationListener?.disable()
        player?.setPlayWhenReady(false)
    }

    /**
     * Calls prepare again on the source already set, after seeking to the default position. For a
     * live window that is the live edge, so a restart skips whatever was missed.
     */
    fun restartPlayback() {
        Timber.tag("PlayError ==>").v("Playback restarted.")
        player?.setPlayWhenReady(true)
        player?.seekToDefaultPosition()
        player?.prepare()
    }

    fun hotRestart() {
        play(playBundle)
    }

    override fun pausePlayer() {
        player?.setPlayWhenReady(false)
    }

    override fun resumePlayer() {
        // A live player rebuilds its source through play. Other media is prepared again from the
        // default position, which for on-demand media is usually the start, not the point where
        // playback paused.
        if (playBundle.playerConfig.isLivePlayer) {
            hotRestart()
        } else {
            player?.setPlayWhenReady(true)
            player?.seekToDefaultPosition()
            player?.prepare()
        }
    }

    override fun onResume() {
        super.onResume()
        orientationListener?.enable()
        // Only live players restart on resume. A non-live player keeps the playWhenReady = false
        // set in onPause.
        if (playBundle.playerConfig.isLivePlayer) {
            restartPlayback()
        }
    }

    private fun releaseAdPlayer() {
        // The player is detached before release, so the loader no longer refers to it.
        adsLoader?.setPlayer(null)
        adsLoader?.release()
    }

    /**
     * The player and the ads loader are set to null after release, so later null-safe calls do
     * nothing and initAdLoader builds a fresh loader. Clearing the handler stops any queued stats
     * refresh after release.
     */
    override fun releasePlayer() {
        binding.exoplayerStatisticView.release()
        player?.release()
        player = null

        releaseAdPlayer()
        adsLoader = null
        mUiUpdateHandler.removeCallbacksAndMessages(null)
    }

    private fun play(bundle: PlayBundle) {
        binding.stateView.hideMessages()
        binding.stateView.visibility = View.GONE
        // Each new source may be restarted automatically once, even if the previous one had
        // already used its restart.
        restartedOnError = false

        Timber.tag("PlayUrl").v(bundle.mediaUrl)
        // Turns the controller back on, because apiError turns it off.
        binding.playerView.useController = true

        // The loader is built once and then reused, and the current player is bound to it before
        // the source is built.
        initAdLoader()
        // With a null URL nothing is prepared and the controller is not shown, but the state view
        // has already been hidden above.
        bundle.mediaUrl?.let {
            // The order of checks matters. With isLivePlayer true, "live.mpd" goes to playLiveMPD,
            // and with it false to playMediaMpdFile. "list.m3u8?t=1" does not end in .m3u8, so it
            // falls through to playMediaOther.
            if (it.endsWith(".mpd") && playBundle.playerConfig.isLivePlayer) {
                playLiveMPD(it)
            } else if (it.endsWith(".mpd")) {
                playMediaMpdFile(it)
            } else if (it.startsWith("udp")) {
                playUDPStream(it)
            } else if (it.endsWith(".hls") || it.endsWith(".m3u8")) {
                playM3U8(it)
            } else {
                playMediaOther(it)
            }

            // playWhenReady is set before prepare, so playback begins as soon as the source is
            // ready.
            player?.setPlayWhenReady(true)
            player?.prepare()

            updateControlView()
            if (playBundle.playerConfig.autoShowController)
                playerView().showController()
        }
    }

    fun initAdLoader() {
        if (adsLoader == null) {
            adsLoader = ImaAdsLoader.Builder(requireActivity()).build()
        }
        // The player is bound again on every play, because releasePlayer may have replaced it.
        adsLoader?.setPlayer(player)
    }

    fun adsEnable(): Boolean {
        return playBundle.playerConfig.isAdsEnabled
    }

    /**
     * Outside debug mode no message is queued, so the network refresh never starts.
     */
    fun depictPlayerNWStats() {
        if (isDebugger) {
            binding.exoplayerStatisticView.depictPlayerNWStats()
            // Each call refreshes the network stats and schedules message 10006 half a second
            // later.
            mUiUpdateHandler.sendEmptyMessageDelayed( EXO_MSG_UPDATE_STATS_NW_ONLY,500)
        }
    }

    /**
     * Like the network refresh, this only queues a message in debug mode.
     */
    fun depictPlayerStats() {
        if (isDebugger) {
            binding.exoplayerStatisticView.depictPlayerStats()
            // Player stats are refreshed and message 10005 is scheduled 1100 ms later.
            mUiUpdateHandler.sendEmptyMessageDelayed( EXO_MSG_UPDATE_STATS,1100)
        }
    }

    /**
     * Shows the error in the state view and turns the controller off. The next play hides the
     * state view and turns the controller back on.
     */
    override fun apiError(apiError: ApiError?) {
        Timber.v(apiError.toString())

        binding.stateView.error(apiError)
        binding.stateView.visibility = View.VISIBLE
        binding.playerView.hideController()
        binding.playerView.useController = false
    }

    override fun stopPlayer() {
        // stop moves the player to the idle state. A later prepare, from restartPlayback or
        // resumePlayer, is needed to play again.
        player?.stop()
        player?.setPlayWhenReady(false)
    }

    /**
     * The bundle's URL and title are updated, then play builds a new source from the updated
     * bundle and resets the restart flag.
     */
    override fun hotReload(mediaUrl: String?, title: String?) {
        playBundle
            .setMediaUrl(mediaUrl)
            .setPlaybackMeta(playBundle.playbackMeta.setTitle(title))

        play(playBundle)
    }

    /**
     * Program data is not shown by this player, so this override does nothing.
     */
    override fun setProgram(program: EpgChannelProgram?) {
    }

    /**
     * The loading state is not shown here; this override does nothing.
     */
    override fun setLoading(isLoading: Boolean) {

    }
}
