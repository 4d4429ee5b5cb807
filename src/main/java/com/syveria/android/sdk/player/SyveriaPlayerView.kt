/*
 * Hosts an ExoPlayer-backed video surface together with a state overlay, a banner ad area, a debug
 * statistics panel and a fingerprint view, all driven from one PlayBundle. initPlayerBundle must
 * run first: it creates the UI handler, sets up the player and wires the swipe, analytics and
 * debug listeners. playMedia, hotReload and hotRestart then route the bundle's URL to one of five
 * play helpers and start playback. Analytics callbacks feed the statistics panel, hide the overlay
 * on the first frame and retry once after a player error. IMA ad callbacks record when an ad
 * ended, which adsEnable compares against a threshold; banner ads are timed through the UI
 * handler, which releasePlayerView clears.
 */
package com.syveria.android.sdk.player

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.os.Message
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.syveria.android.sdk.EXO_DISMISS_SHAPE_AD
import com.syveria.android.sdk.EXO_MSG_UPDATE_STATS
import com.syveria.android.sdk.EXO_MSG_UPDATE_STATS_NW_ONLY
import com.syveria.android.sdk.R
import com.syveria.android.sdk.adChannelThresholdSecs
import com.syveria.android.sdk.adPlacementCodeChannelBottom
import com.syveria.android.sdk.adPlacementCodeChannelLShape
import com.syveria.android.sdk.api.model.AdBanner
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.MqttCommandMessage
import com.syveria.android.sdk.api.model.PlaybackType
import com.syveria.android.sdk.databinding.SyveriaPlayerViewBinding
import com.syveria.android.sdk.extentions.toUtcDate
import com.syveria.android.sdk.appConfig
import com.syveria.android.sdk.player.listeners.ExoplayerOrientationListener
import com.syveria.android.sdk.player.listeners.SyveriaPlayerListener
import com.syveria.android.sdk.prefs.Prefs
import com.syveria.android.sdk.utils.OnSwipeTouchListener
import com.syveria.android.sdk.views.EmptyStateView

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import timber.log.Timber

class SyveriaPlayerView : FrameLayout, VideoAdPlayer.VideoAdPlayerCallback, AnalyticsListener {
  private val tag = "SyveriaPlayerView"
  /**
   * Inflated with attachToParent true while the property initializers run, so the layout is
   * already a child of this FrameLayout before either constructor body executes.
   */
  internal val binding = SyveriaPlayerViewBinding.inflate(LayoutInflater.from(context), this, true)
  private var playbackSpeed: Float = 1.0f
  var adsLoader: AdsLoader? = null
  internal var exoPlayerFragmentListener: SyveriaPlayerListener? = null
  /**
   * The lateinit properties throw if read before they are assigned; playBundle is set in
   * initPlayerBundle, and the other two must be set before a debug-mode initPlayerBundle reads
   * bandwidthMeter.
   */
  lateinit var dataSourceFactory: DataSource.Factory
  lateinit var bandwidthMeter: BandwidthMeter
  lateinit var playBundle: PlayBundle
  var mFullScreenDialog: Dialog? = null
  var loadControl: PlayLoadController? = null
  var trackSelector: DefaultTrackSelector? = null
  var player: ExoPlayer? = null
  var orientationListener: ExoplayerOrientationListener? = null
  var playerControlView: View? = null
  var playerLayoutParams: ViewGroup.LayoutParams? = null
  var playerLandscapeLayoutParams: ViewGroup.LayoutParams? = null
  var playerFirstFrameRendered: Boolean = false
  var isAdPlaying = false
  var isLockScreen = false
  var isFullscreen = false
  var isChannelAds = false
  var isDebugger = false
  /**
   * Created in initPlayerBundle; channel ads, stats polling and releasePlayerView all post to or
   * clear this handler, so none of them may run before initialization.
   */
  lateinit var mUiUpdateHandler: SyveriaPlayerUiHandler
  /**
   * The activity is held weakly so this view does not keep it alive.
   */
  var weakActivity: WeakReference<FragmentActivity>? = null
  var playerBufferedRetry = false
  var playerErrorRetried = false
  var isUdpMediaSource = false
  var isShowingTrackSelectionDialog = false

  val playerRootView: FrameLayout get() = binding.rootPlayerView

  fun playerContainerView(): ConstraintLayout {
    return binding.playerContainerView
  }

  fun playerView(): PlayerView {
    return binding.playerView
  }

  /**
   * Only XML-style constructors exist: building the view in code needs the three-argument form, as
   * there is no Context-only constructor.
   */
  constructor(context: Context, attrs: AttributeSet) : this(context, attrs,0) {
    initView(context, attrs)
  }
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initView(context, attrs)
  }
  private fun initView(context: Context, attrs: AttributeSet?)
  {

  }

  /**
   * Must be called once before any play or ad method, since it assigns the lateinit playBundle and
   * mUiUpdateHandler. The handler is created before initExoPlayer and before the debug listeners
   * that deliver events through it.
   */
  fun initPlayerBundle(
    activity: FragmentActivity,
    playBundle: PlayBundle,
    exoPlayerFragmentListener: SyveriaPlayerListener? = null,
  ) {
    this.weakActivity = WeakReference(activity)
    this.exoPlayerFragmentListener = exoPlayerFragmentListener
    this.orientationListener = ExoplayerOrientationListener(activity)
    binding.stateView.setSize(EmptyStateView.FormatSize.SMALL)
    binding.stateView.findViewById<ImageView>(R.id.overlayImage).setBackgroundColor(Color.BLACK)
    this.playBundle = playBundle
    // Read once here, so changing the preference takes effect only on the next initPlayerBundle.
    this.isDebugger = Prefs.getBoolean("playerDebugEnable", false)
    this.mUiUpdateHandler = SyveriaPlayerUiHandler(this)
    playerWatermark()
    playerView().requestFocus()
    initExoPlayer(context)
    // Attaches whatever initExoPlayer left in player; if that is still null the view has no
    // player.
    playerView().player = player
    // The same swipe handling is attached to the player view and the state view, so a swipe across
    // an error or loading state still changes channel; right goes to the previous channel and left
    // to the next.
    if (playBundle.swipeDetection) { // Swipe detection for next and previous channel
      object : OnSwipeTouchListener(activity, playerView()) {
        override fun onSwipeRight() {
          this@SyveriaPlayerView.exoPlayerFragmentListener?.onPreviousCalled()
        }

        override fun onSwipeTop() {
        }

        override fun onSwipeLeft() {
          this@SyveriaPlayerView.exoPlayerFragmentListener?.onNextCalled()
        }

        override fun onSwipeBottom() {
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
          super.onTouch(v, event)
          // Returning false reports the touch as not consumed, so the view's own click and
          // controller handling still receive it.
          return false
        }
      }

      object : OnSwipeTouchListener(activity, binding.stateView) {
        override fun onSwipeRight() {
          this@SyveriaPlayerView.exoPlayerFragmentListener?.onPreviousCalled()
        }

        override fun onSwipeTop() {
        }

        override fun onSwipeLeft() {
          this@SyveriaPlayerView.exoPlayerFragmentListener?.onNextCalled()
        }

        override fun onSwipeBottom() {
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
          super.onTouch(v, event)
          return false
        }
      }
    }
    binding.playerView.visibility = VISIBLE
    // The last frame is not kept when the player resets, and the shutter is transparent, so
    // switching streams does not leave a frozen picture over the state overlay.
    binding.playerView.setKeepContentOnPlayerReset(false)
    binding.playerView.setShutterBackgroundColor(Color.TRANSPARENT)
    binding.playerView.useController = playBundle.playerConfig.useController
    // Auto show is off; play() shows the controller itself only when autoShowController is set.
    binding.playerView.setControllerAutoShow(false)

    // A negative resizeMode leaves the PlayerView's current resize mode in place.
    if (playBundle.playerConfig.resizeMode >= 0) {
      binding.playerView.resizeMode = playBundle.playerConfig.resizeMode
    }

    player?.addAnalyticsListener(this)
    if (isDebugger) {
      loadControl?.bufferedDurationListener = object : PlayLoadController.BufferEventListener {
        override fun onBufferedDurationSample(bufferedDurationUs: Long) {
          binding.exoplayerStatisticView.bufferedDurationUs = bufferedDurationUs
        }
      }
      // BandwidthMeter delivers these samples through the handler passed here, so the statistics
      // view is updated on that handler's thread.
      bandwidthMeter.addEventListener(mUiUpdateHandler, BandwidthMeter.EventListener { elapsedMs: Int, bytesTransferred: Long, bitrateEstimate: Long ->
        binding.exoplayerStatisticView.bitrateEstimate = bitrateEstimate
        binding.exoplayerStatisticView.bytesDownloaded = bytesTransferred
      })
      binding.exoplayerStatisticView.initGraph(binding.playerView, player)
      binding.exoplayerStatisticView.visibility = VISIBLE
      binding.textPlayerName.visibility = VISIBLE
    } else {
      binding.exoplayerStatisticView.visibility = GONE
    }
    binding.fingerPrintView.initFingerPrint()
  }

  /**
   * Stores the bundle first so that play(), which reads both its argument and playBundle, sees the
   * same object.
   */
  fun playMedia(playBundle: PlayBundle) {
    this.playBundle = playBundle
    play(playBundle)
  }

  /**
   * Updates the URL, channel and titles, tells the fingerprint view about a non-null channel, then
   * restarts through play() with the stored bundle; a saved currentPosition is reused by play()
   * for non-live content.
   */
  fun hotReload(mediaUrl: String?, title: String?, channel: EpgChannel? = null) {
    val bundle = playBundle.setMediaUrl(mediaUrl)
    bundle.epgChannel = channel
    bundle.title = title
    bundle.setPlaybackMeta(playBundle.playbackMeta.setTitle(title))
    channel?.let { handleOperatorChannelChange(it) }
    play(playBundle)
  }


  private fun play(bundle: PlayBundle) {
    Timber.tag("PlayUrl").v(bundle.mediaUrl)
    binding.stateView.hideMessages()
    binding.stateView.showOverlay()
    // This restores the controller setting, which prepareChannelAd turns off while an ad is shown
    // and apiError while an error is shown.
    binding.playerView.useController = playBundle.playerConfig.useController
    // Both flags restart for every new stream: the first-frame flag until onRenderedFirstFrame,
    // and the error flag so the new stream gets its own single retry.
    playerFirstFrameRendered = false
    playerErrorRetried = false

    val playMediaUrl = bundle.mediaUrl
    isUdpMediaSource = (playMediaUrl?.startsWith("udp") == true || playMediaUrl?.contains("/udp/") == true)
    // A null URL plays nothing, but the overlay shown above stays up.
    if (playMediaUrl != null) {
      binding.textPlayerName.text = playMediaUrl
      if (playMediaUrl.endsWith(".mpd") && playBundle.playerConfig.isLivePlayer) {
        playLiveMPD(playMediaUrl)
      } else if (playMediaUrl.endsWith(".mpd")) {
        playMediaMpdFile(playMediaUrl)
      } else if (playMediaUrl.startsWith("udp") || playMediaUrl.contains("/udp/")) {
        playUDPStream(playMediaUrl)
      } else if (playMediaUrl.endsWith(".hls") || playMediaUrl.endsWith(".m3u8")) {
        playM3U8(playMediaUrl)
      } else {
        playMediaOther(playMediaUrl)
      }

      // Only on-demand content resumes a saved position; the seek is issued before prepare() so
      // loading starts at that point.
      if (playBundle.currentPosition > 0 && !playBundle.playerConfig.isLivePlayer) {
        player?.seekTo(playBundle.currentPosition)
      }

      if (playBundle.playerConfig.autoShowController) {
        playerView().showController()
      }
      binding.playerView.requestFocus()

      // playWhenReady is set before prepare(), so playback starts as soon as enough is buffered.
      player?.playWhenReady = true
      player?.prepare()
    }
  }


  private fun retryPlayMedia() {
  }

  internal fun isUdpStream(): Boolean {
    return (playBundle.mediaUrl?.startsWith("udp") ?: false)
  }

  internal fun depictPlayerNWStats() {
    if (isDebugger) {
      binding.exoplayerStatisticView.depictPlayerNWStats()
      // This re-posts message 10006 every 500 ms. The chain stops once isDebugger is false, or
      // when releasePlayerView clears the handler.
      mUiUpdateHandler.sendEmptyMessageDelayed(EXO_MSG_UPDATE_STATS_NW_ONLY, 500)
    }
  }

  internal fun depictPlayerStats() {
    if (isDebugger) {
      binding.exoplayerStatisticView.depictPlayerStats()
      // Same polling pattern as the network stats, using message 10005 every 1100 ms.
      mUiUpdateHandler.sendEmptyMessageDelayed(EXO_MSG_UPDATE_STATS, 1100)
    }
  }

  /**
   * seekToDefaultPosition moves a live stream back to its default live position, and prepare()
   * takes a stopped or failed player out of the idle state so it loads again.
   */
  internal fun restartPlayback() {
    Timber.tag("Player ==>").v("Playback restarted.")
    player?.playWhenReady = true
    player?.seekToDefaultPosition()
    player?.prepare()
  }

  fun hotRestart() {
    play(playBundle)
  }

  fun changePlaybackSpeed() {

  }

  /**
   * The ad layout is applied only once the image has loaded: on a failed load prepareChannelAd
   * never runs, so neither the impression callback nor the dismissal timer happens.
   */
  fun initChannelAd(adBanner: AdBanner) {
    Timber.tag(tag).v("Received channel ads. InitChannelAd.")
    binding.adImageView.alpha = 1.0F
    // Case-insensitive suffix test, so "banner.GIF" loads as an animated GIF and everything else
    // as a plain drawable.
    val isGif = (adBanner.mediaUrl?.lowercase(Locale.ROOT)?.endsWith(".gif") == true)
    if(isGif)
    {
      Glide.with(this).asGif()
        .load(adBanner.mediaUrl)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .listener(object : RequestListener<GifDrawable>{
          override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<GifDrawable>?,
            isFirstResource: Boolean,
          ): Boolean {
            // Returning false from either listener method lets Glide go on with its normal
            // handling: the loaded image is set into adImageView, and a failure runs Glide's usual
            // error handling.
            return false
          }

          override fun onResourceReady(
            resource: GifDrawable?,
            model: Any?,
            target: Target<GifDrawable>?,
            dataSource: com.bumptech.glide.load.DataSource?,
            isFirstResource: Boolean,
          ): Boolean {
            prepareChannelAd(adBanner)
            return false
          }
        })
        .into(binding.adImageView)
    } else {
      Glide.with(this).load(adBanner.mediaUrl)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .listener(object : RequestListener<Drawable> {
          override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean,
          ): Boolean {
            return false
          }

          override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: com.bumptech.glide.load.DataSource?,
            isFirstResource: Boolean,
          ): Boolean {
            prepareChannelAd(adBanner)
            return false
          }
        })
        .into(binding.adImageView)
    }
  }

  /**
   * Sets isChannelAds, lays out the ad by placement, turns the controller off, fires the
   * impression callback at once and schedules a dismissal message on the UI handler after the
   * display time.
   */
  internal fun prepareChannelAd(adBanner: AdBanner) {
    isChannelAds = true
    when (adBanner.placementCode) {
      adPlacementCodeChannelLShape -> {
        binding.adImageView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.adImageView.scaleType = ImageView.ScaleType.FIT_XY

        // Only an explicit false shrinks the picture; a null adOverlay leaves the guidelines
        // untouched, as an overlay would.
        if (adBanner.adOverlay == false) {
          adBanner.adWidthRatio?.let { binding.leftGuideline.setGuidelinePercent(it) }
          // The bottom guideline sits at 1 minus the ratio: a 0.2 height ratio puts it at 0.8,
          // leaving the lowest 20% for the ad.
          adBanner.adHeightRatio?.let { binding.bottomGuideline.setGuidelinePercent(1 - it) }
        }
      }
      adPlacementCodeChannelBottom -> {
        binding.adImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        binding.adImageView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

        if (adBanner.adOverlay == false) {
          adBanner.adHeightRatio?.let { binding.bottomGuideline.setGuidelinePercent(1 - it) }
        }
      }
    }
    // Where the picture shrinks for the ad (no overlay), the ad lies beneath the picture's frame, as the L around it.
    binding.adImageView.translationZ = if (adBanner.adOverlay == false && adBanner.placementCode in adPlacementCodeChannelLShape..adPlacementCodeChannelBottom) -1F else 0F
    binding.playerView.useController = false
    // adDisplayTime is in seconds with a default of 10, so a missing value dismisses after 10000
    // ms and 15 gives 15000 ms.
    val adDisplayTime = (adBanner.adDisplayTime ?: 10) * 1000L
    val tempData = Bundle()
    tempData.putString("adCallbackUrl", adBanner.adImpressionCallback)
    exoPlayerFragmentListener?.onAdImpressionCallback(tempData)
    val msgObj = Message()
    val tempData2 = Bundle()
    tempData2.putString("adCallbackUrl", adBanner.adCompletedCallback)
    // The completion bundle carries the callback URL and the watch start time in UTC milliseconds;
    // the stop time is added when the ad is hidden.
    tempData2.putLong("adWatchStartDateTime", Date().toUtcDate().time)
    msgObj.data = tempData2
    msgObj.what = EXO_DISMISS_SHAPE_AD
    mUiUpdateHandler.sendMessageDelayed(msgObj, adDisplayTime)
  }

  /**
   * Guidelines at 0 and 1 are the no-ad positions that give the picture the full area. The
   * controller setting is restored from the bundle's config, and the given bundle is stamped with
   * the stop time before it goes to the completion callback.
   */
  internal fun hideLShapeAd(bundle: Bundle) {
    isChannelAds = false
    Timber.tag(tag).v("hideLShapeAd")
    binding.leftGuideline.setGuidelinePercent(0F)
    binding.bottomGuideline.setGuidelinePercent(1F)
    Glide.with(this).clear(binding.adImageView)
    binding.playerView.useController = playBundle.playerConfig.useController
    bundle.putLong("adWatchStopDateTime", Date().toUtcDate().time)
    exoPlayerFragmentListener?.onAdCompletionCallback(bundle)
  }

  private fun releaseAdPlayer() {
    // The player is detached from the ads loader before the loader is released.
    adsLoader?.setPlayer(null)
    adsLoader?.release()
  }
  /**
   * Returns true only when ads are enabled and no VAST ad has ended within the threshold; a
   * missing adLastVastPlayedAt key counts as enabled.
   */
  internal fun adsEnable(): Boolean {
    if(!playBundle.playerConfig.isAdsEnabled) {
      return false
    } else {
      Timber.tag("ChannelAD ==>").v(Prefs.getLong("adLastVastPlayedAt", 0L).toString())
      if (Prefs.contains("adLastVastPlayedAt")) {
        // Seconds are truncated: with a 60 s threshold, an ad that ended 60999 ms ago gives 60 and
        // still blocks, while 61000 ms gives 61 and allows ads.
        val diff = Date().time - Prefs.getLong("adLastVastPlayedAt", 0L)
        val difSeconds = TimeUnit.MILLISECONDS.toSeconds(diff)
        Timber.tag("ChannelAD ==>").v("DiffMS => ${diff} : Seconds : ${difSeconds}")
        if ((difSeconds <= (appConfig?.adsConfig?.adVastThreshold ?: adChannelThresholdSecs))) {
          return false
        }
      }
      return true
    }

  }
  override fun onAdProgress(adMediaInfo: AdMediaInfo, videoProgressUpdate: VideoProgressUpdate) {

  }

  override fun onBuffering(adMediaInfo: AdMediaInfo) {
    Timber.tag(tag).v("AD Buffering")
  }

  override fun onContentComplete() {
    Timber.tag(tag).v("AD Finished")
  }

  override fun onEnded(adMediaInfo: AdMediaInfo) {
    Timber.tag(tag).v("AD Ended")
    // This timestamp is what adsEnable measures the threshold from.
    Prefs.putLong("adLastVastPlayedAt", Date().time)
    isAdPlaying = false
    exoPlayerFragmentListener?.onAdEnd()
  }

  override fun onError(adMediaInfo: AdMediaInfo) {
    Timber.tag(tag).v("AD onError")
  }

  override fun onLoaded(adMediaInfo: AdMediaInfo) {
    Timber.tag(tag).v("AD Loaded")
  }

  override fun onPause(adMediaInfo: AdMediaInfo) {
    Timber.tag(tag).v("AD Pause")
  }

  /**
   * isAdPlaying is set here and cleared only in onEnded.
   */
  override fun onPlay(adMediaInfo: AdMediaInfo) {
    isAdPlaying = true
    Timber.tag(tag).v("AD Play")
    exoPlayerFragmentListener?.onAdPlay()
  }

  override fun onResume(adMediaInfo: AdMediaInfo) {
    Timber.tag(tag).v("AD Resume")
  }

  override fun onVolumeChanged(adMediaInfo: AdMediaInfo, volume: Int) {

  }

  /**
   * Stops orientation tracking and pauses without releasing. For VIDEO playback, the position is
   * saved while it is before the end, for example 40000 of 120000 ms; at the end the movie is
   * removed instead. An unknown duration, reported by ExoPlayer as a large negative value, also
   * takes the remove branch.
   */
  fun pausePlayerView() {
    orientationListener?.disable()
    player?.playWhenReady = false
    if (playBundle.playbackType == PlaybackType.VIDEO) {
      player?.let {
        if (it.duration > it.currentPosition) playBundle.id?.let { id -> MovieUtils().saveRecentWatchedMovie(id, it.currentPosition, it.duration) }
        else playBundle.id?.let { id -> MovieUtils().removeMovie(id) }
      }
    }

  }

  fun resumePlayerView() {
    orientationListener?.enable()
    // Live streams resume from the default live position instead of where they paused; on-demand
    // content is not restarted here.
    if (playBundle.playerConfig.isLivePlayer) {
      restartPlayback()
    }
  }

  fun stopPlayer() {
    binding.stateView.showOverlay()
    // stop() keeps the player reusable, but it must be prepared again, which play() and
    // restartPlayback() do.
    player?.stop()
    player?.playWhenReady = false
  }


  fun setLoading(isLoading: Boolean, progressBar: Boolean = true) {
    // Loading with progressBar = false makes no change to the view.
    if (isLoading) {
      if (progressBar) {
        binding.stateView.showProgress()
      }
    } else {
      binding.stateView.hideProgress()
    }
  }

  fun showOverlay() {
    binding.stateView.showOverlay()
  }

  fun clearError() {
    binding.stateView.visibility = GONE
  }

  /**
   * The retry listener, if any, is handed to the state view with the error.
   */
  fun apiError(apiError: ApiError?, retryClickListener: View.OnClickListener? = null) {
    Timber.tag(tag).v(apiError.toString())
    binding.stateView.error(apiError, retryClickListener)
    // The controller is hidden so it does not sit over the error view; play() enables it again.
    if (playBundle.playerConfig.useController) {
      binding.playerView.hideController()
      binding.playerView.useController = false
    }
  }


  /**
   * A second call finds both player and adsLoader null and only logs. Otherwise the analytics
   * listener is removed and all handler messages are cleared before the player is released, so
   * stats polling stops, and a pending banner dismissal is dropped without its completion
   * callback.
   */
  fun releasePlayerView() {
    if (adsLoader == null && player == null) {
      Timber.tag(tag).v("ReleasePlayerView already released.")
    } else {
      binding.fingerPrintView.release()
      binding.playerView.visibility = GONE
      binding.stateView.showOverlay()
      player?.stop()
      player?.removeAnalyticsListener(this)
      mUiUpdateHandler.removeCallbacksAndMessages(null)
      binding.exoplayerStatisticView.release()
      player?.release()
      player = null
      releaseAdPlayer()
      adsLoader = null
    }
  }

  fun isPlaying(): Boolean {
    return player?.isPlaying ?: false
  }

  fun getMediaTrackSelector(): DefaultTrackSelector? {
    return trackSelector
  }

  fun getExoPlayer(): Player? {
    return player
  }

  /**
   * This analytics override and the ones below keep the default behaviour through super and add
   * logging or debug reporting.
   */
  override fun onPlayWhenReadyChanged(eventTime: AnalyticsListener.EventTime, playWhenReady: Boolean, reason: Int) {
    super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason)
    Timber.tag(tag).v("PlayOnReady ==> ${playWhenReady} Reason ==> ${reason}")
  }

  override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
    super.onIsPlayingChanged(eventTime, isPlaying)
    Timber.tag(tag).v("Playing Changed. Playing ==> ${isPlaying}")
    // Resetting here gives one automatic retry per stretch of successful playback: an error, a
    // restart, playing again, and a later error restarts once more.
    if (isPlaying) playerErrorRetried = false
  }

  override fun onPositionDiscontinuity(
    eventTime: AnalyticsListener.EventTime,
    oldPosition: Player.PositionInfo,
    newPosition: Player.PositionInfo,
    reason: Int,
  ) {
    super.onPositionDiscontinuity(eventTime, oldPosition, newPosition, reason)
    Timber.tag(tag).v("PositionDiscontinuity. Reason ==> ${reason} and Playing: ${player?.isPlaying}")
  }

  override fun onIsLoadingChanged(eventTime: AnalyticsListener.EventTime, isLoading: Boolean) {
    super.onIsLoadingChanged(eventTime, isLoading)
    Timber.tag(tag).v("LoadingChanged. Loading ==> ${isLoading}")
  }

  override fun onBandwidthEstimate(
    eventTime: AnalyticsListener.EventTime,
    totalLoadTimeMs: Int,
    totalBytesLoaded: Long,
    bitrateEstimate: Long,
  ) {
    super.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate)
    Timber.tag(tag).v("BandwidthEstimate. TotalLoadTime ==> ${totalLoadTimeMs} totalLoadTimeMs => ${totalBytesLoaded} bitrateEstimate => ${bitrateEstimate}")
  }

  override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
    super.onPlaybackStateChanged(eventTime, state)
    Timber.tag(tag).v("PlaybackState Changed. State ==> ${state}")
  }

  override fun onDrmSessionManagerError(eventTime: AnalyticsListener.EventTime, error: Exception) {
    super.onDrmSessionManagerError(eventTime, error)
    if (isDebugger) {
      binding.exoplayerStatisticView.errorReport("onDrmSessionManagerError", error)
    }
  }


  override fun onAudioCodecError(eventTime: AnalyticsListener.EventTime, audioCodecError: Exception) {
    super.onAudioCodecError(eventTime, audioCodecError)
    if (isDebugger) {
      binding.exoplayerStatisticView.errorReport("onAudioCodecError", audioCodecError)
    }
  }

  override fun onAudioSinkError(eventTime: AnalyticsListener.EventTime, audioSinkError: Exception) {
    super.onAudioSinkError(eventTime, audioSinkError)
    if (isDebugger) {
      binding.exoplayerStatisticView.errorReport("onAudioSinkError", audioSinkError)
    }
  }

  override fun onVideoCodecError(eventTime: AnalyticsListener.EventTime, videoCodecError: Exception) {
    super.onVideoCodecError(eventTime, videoCodecError)
    if (isDebugger) {
      binding.exoplayerStatisticView.errorReport("onVideoCodecError", videoCodecError)
    }
  }

  /**
   * A player error restarts playback from the default position once; a second error before the
   * stream plays again leaves the player stopped. The listener is told about each error.
   */
  override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) {
    super.onPlayerError(eventTime, error)
    error.printStackTrace()
    if (isDebugger) {
      binding.exoplayerStatisticView.errorReport("onPlayerError", error)
    }
    if (!playerErrorRetried) restartPlayback()
    playerErrorRetried = true
    exoPlayerFragmentListener?.onSyveriaPlayerError(error)
  }

  /**
   * Load errors are only logged: the player retries the load itself under its error policy, and
   * reports onPlayerError once it gives up.
   */
  override fun onLoadError(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) {
    super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled)
    if (isDebugger) {
      binding.exoplayerStatisticView.errorReport("OnLoadError", error)
    }
  }

  /**
   * ExoPlayer reports frames dropped since its previous report, so the panel receives the count
   * for this report, not a running total.
   */
  override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
    super.onDroppedVideoFrames(eventTime, droppedFrames, elapsedMs)
    if (isDebugger) {
      binding.exoplayerStatisticView.droppedFrames = droppedFrames
    }
  }

  override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
    super.onVideoInputFormatChanged(eventTime, format, decoderReuseEvaluation)
    if (isDebugger) {
      binding.exoplayerStatisticView.currentFormat = format
    }
  }

  override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
    super.onRenderedFirstFrame(eventTime, output, renderTimeMs)
    Timber.tag(tag).v("onRenderedFirstFrame")
    binding.stateView.hideOverlay()
    playerFirstFrameRendered = true
    if (isDebugger) {
      // Pending stats messages are removed before polling starts again, because every new stream
      // renders a first frame and would otherwise add a second polling chain at double the rate.
      mUiUpdateHandler.removeMessages(EXO_MSG_UPDATE_STATS)
      mUiUpdateHandler.removeMessages(EXO_MSG_UPDATE_STATS_NW_ONLY)
      depictPlayerStats()
      depictPlayerNWStats()
    }
  }

  fun onChannelOperatorCommandReceived(commandMessage: MqttCommandMessage) {
    binding.fingerPrintView.onOperatorCommandReceived(commandMessage)
  }

  fun handleOperatorChannelChange(epgChannel: EpgChannel) {
    binding.fingerPrintView.onChannelChanged(epgChannel)
  }

  /**
   * Delegates to the fingerprint view, which owns the lock state.
   */
  fun isFingerPrintLocked(): Boolean {
    return binding.fingerPrintView.isFingerLocked()
  }

}
