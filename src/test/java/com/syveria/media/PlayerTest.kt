/*
 * Robolectric tests drive ChannelPlayerActivity and MediaPlayerActivity, the orientation listener
 * and EmptyStateView, then check what SyveriaPlayerView builds and shows. Every activity goes
 * through start, which records its controller so tearDown can destroy it and release its player.
 * StandIns.attach and login run before each test, so API calls go to StandIns.baseUrl.
 * Asynchronous results are awaited with StandIns.waitUntil, and main-looper time is moved with
 * advance, so retries, chart sampling and timed operator messages are checked without real
 * waiting. Some tests write shared state first (Prefs, appConfig, the Syveria URL), before
 * starting the activity that reads it.
 */
package com.syveria.media

import android.content.Intent
import android.app.Activity
import android.content.pm.ActivityInfo
import android.net.Uri
import android.provider.Settings
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.gson.Gson
import com.syveria.android.sdk.SyveriaApp
import com.syveria.android.sdk.api.MovieApiManager
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.MediaMovie
import com.syveria.android.sdk.api.model.MqttCommandMessage
import com.syveria.android.sdk.api.model.PlaybackType
import com.syveria.android.sdk.api.responses.VideoDataResponse
import com.syveria.android.sdk.authAccount
import com.syveria.android.sdk.modules.repository.ChannelRepository
import com.syveria.android.sdk.modules.repository.SyncListener
import com.syveria.android.sdk.modules.repository.SyncRepository
import com.syveria.android.sdk.player.PlayBundle
import com.syveria.android.sdk.player.PlayerConfig
import com.syveria.android.sdk.player.SyveriaPlayerView
import com.syveria.android.sdk.player.listeners.ExoplayerOrientationListener
import com.syveria.android.sdk.views.EmptyStateView
import com.syveria.android.sdk.prefs.Prefs
import com.syveria.android.sdk.views.ExoplayerStatisticView
import com.syveria.media.ui.activity.ChannelPlayerActivity
import com.syveria.media.ui.activity.MediaPlayerActivity
import com.syveria.media.ui.viewmodels.ChannelPlayViewModel
import androidx.fragment.app.FragmentActivity
import java.io.IOException
import java.net.DatagramSocket
import java.net.ServerSocket
import java.time.Duration
import com.syveria.android.sdk.appConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaCodec
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** SyveriaPlayerView as ChannelPlayerActivity and MediaPlayerActivity embed it, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * A getter, so each use reads the application Robolectric has set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // attach has to run before login, and both before any activity starts, because the
        // activities call the API as they are created.
        StandIns.attach()
        StandIns.login()
    }

    @After
    fun tearDown() {
        // Only controllers still in started are torn down, so a test that destroys its own
        // controller removes it from the list first.
        started.forEach { it.pause().stop().destroy() } // releases their players
    }

    /**
     * Filled by start; a controller built in any other way is not destroyed here unless the test
     * adds it itself.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * setup runs the controller through create, start, resume and visible, so the returned
     * activity already has its SyveriaPlayerView inflated.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent) =
        Robolectric.buildActivity(cls, intent).setup().also { started += it }

    /**
     * Runs the main looper's tasks that fall due within the next ms of Robolectric's clock, so
     * posted delays fire at once.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Looked up again on every use, so it always reflects the current view tree of the
     * controller's activity.
     */
    private val ActivityController<*>.player get() = get().findViewById<SyveriaPlayerView>(R.id.syveriaPlayerView)

    /** Whether the player has loaded the HLS playlist of a stand-in stream link whose path holds [path]. */
    private fun SyveriaPlayerView.plays(path: String) = player?.currentMediaItem?.localConfiguration?.uri.toString()
        .let { it.startsWith(StandIns.baseUrl) && path in it } && player?.currentManifest is HlsManifest

    /** MediaPlayerActivity playing [bundle], as the app starts it. */
    private fun startMedia(bundle: PlayBundle) = start(MediaPlayerActivity::class.java,
        Intent(app, MediaPlayerActivity::class.java).putExtra("bundleData", Gson().toJson(bundle)))

    /** The stand-in's movie m-long-road as its detail call gives it, with its signed HLS link. */
    private fun movie(): MediaMovie {
        // Written from the callback, which may run on another thread; the wait below polls it
        // until it is set.
        var movie: MediaMovie? = null
        // The account id comes from the login done in setUp, so calling this before setUp has run
        // would send a null id.
        MovieApiManager().ottMediaDetail("m-long-road", authAccount()?.id, object : Callback<VideoDataResponse> {
            override fun onResponse(call: Call<VideoDataResponse>, response: Response<VideoDataResponse>) {
                movie = response.body()?.data?.mediaMovie
            }
            // A failure leaves movie null, so waitUntil keeps polling until its own limit is
            // reached instead of failing here.
            override fun onFailure(call: Call<VideoDataResponse>, t: Throwable) {}
        })
        StandIns.waitUntil { movie != null }
        return movie!!
    }

    /** Counts the player errors and load errors that [of] reports. */
    class Errors(of: ExoPlayer) : AnalyticsListener {
        /**
         * Counts onPlayerError calls, including the later one after a retry, which the
         * missing-stream test relies on.
         */
        var player = 0
        var load = 0
        /**
         * Registers as soon as the object is built, so only errors reported after construction are
         * counted.
         */
        init { of.addAnalyticsListener(this) }
        override fun onPlayerError(eventTime: AnalyticsListener.EventTime, error: PlaybackException) { player++ }
        override fun onLoadError(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo,
            mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) { load++ }
    }

    /**
     * Returns only after the player's media item points at this channel's HLS path and an HLS
     * manifest has loaded.
     */
    private fun startChannel(id: Int): ActivityController<ChannelPlayerActivity> {
        val c = start(ChannelPlayerActivity::class.java, Intent(app, ChannelPlayerActivity::class.java).putExtra("channel_id", id))
        StandIns.waitUntil { c.player.plays("/hls/channel/$id/") }
        return c
    }

    @Test
    fun `channel player builds its player from the buffer preferences and plays the server's HLS stream`() {
        // Written before startChannel because the player reads these values when it is created.
        // The values are in milliseconds, and the load control compares them in microseconds, so
        // 15000 ms becomes 15_000_000 µs.
        Prefs.putString("playerMinBufferMs", "15000")
        Prefs.putString("playerMaxBufferMs", "30000")
        Prefs.putString("playerBufferForPlaybackMs", "1000")
        Prefs.putString("playerBufferForPlaybackAfterRebufferMs", "3000")
        val c = startChannel(101)
        // The statistics view stays hidden because playerDebugEnable is not set in this test.
        assertEquals(View.GONE, c.get().findViewById<View>(R.id.exoplayerStatisticView).visibility)
        assertEquals(View.VISIBLE, c.get().findViewById<View>(R.id.exo_live).visibility)
        // Kept past destroy so its thresholds can be checked without the player loading any more
        // data.
        val load = c.player.loadControl!!
        started.remove(c)
        c.pause().stop().destroy() // the player is released, so the load control is left to this test

        // The four checks depend on their order, because between the minimum and maximum the load
        // control repeats its last decision. At 15.1 s it starts out not loading. At 14.9 s it
        // switches to loading. At 29.9 s it keeps loading, and at 30 s it stops.
        assertFalse(load.shouldContinueLoading(0, 15_100_000, 1f)) // above the minimum: stays not loading
        assertTrue(load.shouldContinueLoading(0, 14_900_000, 1f)) // below the minimum: loads
        assertTrue(load.shouldContinueLoading(0, 29_900_000, 1f)) // below the maximum: keeps loading
        assertFalse(load.shouldContinueLoading(0, 30_000_000, 1f))
        // Any period id will do, because the decision only depends on the buffered duration and
        // the rebuffering flag.
        val period = MediaSource.MediaPeriodId(Any())
        // With no rebuffer, 1_000_000 µs meets bufferForPlayback (1000 ms). After a rebuffer the
        // threshold is 3000 ms, so 3_000_000 passes and 2_900_000 does not.
        assertTrue(load.shouldStartPlayback(Timeline.EMPTY, period, 1_000_000, 1f, false, C.TIME_UNSET))
        assertTrue(load.shouldStartPlayback(Timeline.EMPTY, period, 3_000_000, 1f, true, C.TIME_UNSET))
        assertFalse(load.shouldStartPlayback(Timeline.EMPTY, period, 2_900_000, 1f, true, C.TIME_UNSET))
    }

    @Test
    fun `channel player with the operator's channel ads on takes the ad tag, is served no ads and loads the channel`() {
        // appConfig is shared by every test in the process, so the finally block turns channel ads
        // off again even when an assertion fails.
        appConfig()!!.adsConfig!!.enableChannelAd = true // as an operator that turns channel ads on
        try {
            val c = startChannel(101)
            // The ad tag is read from the media item's ads configuration, which is only set when
            // channel ads are enabled.
            val tag = c.player.player!!.currentMediaItem!!.localConfiguration!!.adsConfiguration!!.adTagUri.toString()
            assertTrue(tag.startsWith(StandIns.baseUrl + "api/banners/getVastAds") && "placement=2" in tag)
            // No ad groups appear in the timeline even though an ad tag was set, which shows that
            // playback went ahead without any ad.
            assertEquals(0, c.player.player!!.currentTimeline.getPeriod(0, Timeline.Period()).adGroupCount)
        } finally {
            appConfig()!!.adsConfig!!.enableChannelAd = false
        }
    }

    @Test
    fun `media player shows No Internet with Retry on a network failure, and Retry loads and plays the bundle`() {
        val m = movie()
        // The bundle is built from the movie's detail response, so mediaUrl is that response's
        // signed HLS link.
        val bundle = PlayBundle().setPlayerConfig(PlayerConfig().apply { isLivePlayer = false; useController = true })
            .setPlaybackType(PlaybackType.VIDEO).apply { id = m.id; title = m.title; mediaUrl = m.mediaSource?.hlsUrl }
        // Opening a socket on port 0 gets a free port, and use closes it right away. The base URL
        // therefore points at a port with nothing listening, and requests fail with a connection
        // error.
        SyveriaApp.setSyveriaUrl("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val c = startMedia(bundle)
        val a = c.get()
        StandIns.waitUntil { a.findViewById<View>(R.id.btnRetry).isShown }
        assertEquals("No Internet connection.", a.findViewById<TextView>(R.id.textEmptyTitle).text.toString())

        // The real base URL is restored before Retry is pressed, so the retried request reaches
        // the server and can succeed.
        SyveriaApp.setSyveriaUrl(StandIns.baseUrl)
        a.findViewById<View>(R.id.btnRetry).performClick()
        // Checked straight after the click, with no looper advance, so the progress bar must be
        // shown synchronously by the click handler.
        assertTrue(a.findViewById<View>(R.id.progressBar).isShown)
        assertFalse(a.findViewById<View>(R.id.btnRetry).isShown)
        StandIns.waitUntil { c.player.plays("/hls/media/${m.id}/") }
        assertFalse(a.findViewById<View>(R.id.progressBar).isShown)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ivChannelWatermark).visibility) // no watermark_vod
    }

    @Test
    fun `media player keeps its place through a load error that the player retries, and gives up on a missing stream`() {
        val m = movie()
        val c = startMedia(PlayBundle().setPlayerConfig(PlayerConfig().apply { isLivePlayer = false })
            .setPlaybackType(PlaybackType.VIDEO).apply { id = m.id; mediaUrl = m.mediaSource?.hlsUrl; currentPosition = 10_000 })
        StandIns.waitUntil { c.player.plays("/hls/media/${m.id}/") }
        val player = c.player.player!!
        // Calling the collector directly raises a load error event, just as a segment loader
        // would, without breaking any real download.
        player.analyticsCollector.onLoadError(0, null, LoadEventInfo(LoadEventInfo.getNewId(), DataSpec(Uri.EMPTY), 0),
            MediaLoadData(C.DATA_TYPE_MEDIA), IOException("segment timed out"), false) // as a segment's loader reports it
        advance(100)
        // currentPosition stays at or past the bundle's start of 10_000 ms, so handling the error
        // did not reset playback to the beginning.
        assertTrue(player.currentPosition >= 10_000)

        // Like the retry test, this URL uses a closed free port, so every request for the playlist
        // fails.
        val missing = startMedia(PlayBundle().setPlayerConfig(PlayerConfig().apply { isLivePlayer = false })
            .setPlaybackType(PlaybackType.VIDEO).setMediaUrl("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/missing.m3u8"))
        // Attached only after startMedia returns, so it counts the errors that arrive while the
        // looper is advanced below.
        val errors = Errors(missing.player.player!!)
        StandIns.waitUntil { advance(500); errors.player >= 2 } // the error, and the one retry's
        // Moves the clock 30 s in 500 ms steps, with short real sleeps so background loads can
        // finish, to show that no third error comes.
        repeat(60) { advance(500); Thread.sleep(20) }
        assertEquals(2, errors.player)
        assertEquals(Player.STATE_IDLE, missing.player.player!!.playbackState)
    }

    @Test
    fun `media player plays a udp stream through its UDP source with the connection timeout setting`() {
        Prefs.putString("playerConnectionTimeout", "1")
        // The UDP port is taken from a socket that is closed straight away, so no datagrams ever
        // arrive on it.
        val c = startMedia(PlayBundle().setPlayerConfig(PlayerConfig().apply { isLivePlayer = true })
            .setMediaUrl("udp://127.0.0.1:${DatagramSocket(0).use { it.localPort }}"))
        val errors = Errors(c.player.player!!)
        StandIns.waitUntil(5000) { errors.load > 0 } // nothing is sent: the read times out after 1 s (the default is 8 s)
    }

    @Test
    fun `orientation follows the sensor, but not while the device lies flat`() {
        // Turns on the system's auto-rotate setting before the listener is created.
        Settings.System.putInt(app.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1)
        val a = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { started += it }.get()
        val listener = ExoplayerOrientationListener(a)
        // 272 degrees is close to the 270-degree landscape position, so the activity is asked for
        // landscape.
        listener.onOrientationChanged(272)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
        // ORIENTATION_UNKNOWN is what the sensor reports while the device lies flat, and the last
        // requested orientation is kept.
        listener.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
        listener.onOrientationChanged(355)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.requestedOrientation)
    }

    @Test
    fun `empty state view takes its size from the layout attribute`() {
        // The attribute set gives formatSize the value "large", so the image height should match
        // the _large dimension.
        val v = EmptyStateView(app, Robolectric.buildAttributeSet().addAttribute(R.attr.formatSize, "large").build())
        assertEquals(app.resources.getDimensionPixelSize(R.dimen.empty_state_image_height_large),
            v.findViewById<View>(R.id.ivImageViewEmpty).layoutParams.height)
    }

    @Test
    fun `a gateway error with no body shows as an error on the channel player, on its re-authorisation, and on the media player`() {
        // From here on, every API call from the activities and the view model below gets a 502
        // reply.
        SyveriaApp.setSyveriaUrl(StandIns.answering(502))
        val channel = start(ChannelPlayerActivity::class.java, Intent(app, ChannelPlayerActivity::class.java).putExtra("channel_id", 101))
        // contentView being shown, with no progress bar, is how the player shows the failed
        // request as an error.
        StandIns.waitUntil { channel.player.findViewById<View>(R.id.contentView).isShown }
        assertFalse(channel.player.findViewById<View>(R.id.progressBar).isShown)

        // Built directly so that the re-authorisation call can be made and its error observed
        // apart from any activity.
        val model = ChannelPlayViewModel(SyveriaApiManager(), ChannelRepository())
        model.currentChannel.value = EpgChannel().apply { channelID = 101 }
        model.authenticateChannel()
        StandIns.waitUntil { model.apiError.value != null }
        assertEquals(502, model.apiError.value!!.httpResponseCode)

        // An empty PlayBundle means the media player starts with no media URL.
        val media = start(MediaPlayerActivity::class.java, Intent(app, MediaPlayerActivity::class.java).putExtra("bundleData", Gson().toJson(PlayBundle())))
        StandIns.waitUntil { media.player.findViewById<View>(R.id.contentView).isShown }
    }

    @Test
    fun `channel player shows the app config's watermark`() {
        // The watermark image loads asynchronously, so the checks wait until a drawable has been
        // set.
        val c = startChannel(101)
        val mark = c.get().findViewById<ImageView>(R.id.ivChannelWatermark)
        StandIns.waitUntil { mark.drawable != null }
        val params = mark.layoutParams as FrameLayout.LayoutParams
        val dp = app.resources.displayMetrics.density
        assertTrue(mark.isShown)
        assertEquals(Gravity.TOP or Gravity.END, params.gravity)
        // Sizes set in dp are converted with the display density; at a density of 1 the width is
        // 48 px and the top margin is 12 px.
        assertEquals((48 * dp).toInt(), params.width)
        assertEquals((12 * dp).toInt(), params.topMargin)
        assertEquals(0.5f, mark.alpha)
    }

    @Test
    fun `swipes and the controller's buttons switch channel`() {
        // Granting the package before the sync lets the synced categories include the channels
        // used below.
        StandIns.call("POST", "test/grant", """{"subscriber": 1, "package": "LIVE_PLUS"}""")
        var synced = false
        // The sync fills the channel repository with categories, which next and previous need to
        // find neighbouring channels.
        SyncRepository(ChannelRepository(), SyveriaApiManager()).syncChannelCategories(object : SyncListener {
            override fun onChannelSyncFinish() { synced = true }
        })
        StandIns.waitUntil { synced }
        val c = startChannel(102)
        val t = SystemClock.uptimeMillis()
        // Three events 40 ms apart move from x 300 to x 20. This leftward swipe of 280 px brings
        // up the next channel.
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 160f, MotionEvent.ACTION_UP to 20f)
            .forEachIndexed { i, (action, x) -> c.player.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, action, x, 90f, 0)) }
        StandIns.waitUntil { c.player.plays("/hls/channel/103/") } // next in the category

        // The previous-channel button only shows while the controller is visible.
        c.player.playerView().showController()
        val previous = c.get().findViewById<View>(R.id.backChannel)
        assertTrue(previous.isShown)
        previous.performClick()
        StandIns.waitUntil { c.player.plays("/hls/channel/102/") }
        // The title is checked after going back, so it belongs to channel 102 once more.
        assertEquals("Kids Fun", c.get().findViewById<TextView>(R.id.exoMediaTitle).text.toString())
    }

    @Test
    fun `debug statistics show when playerDebugEnable is set`() {
        // Set before the player is created so that the statistics view and the player name appear.
        Prefs.putBoolean("playerDebugEnable", true)
        val c = startChannel(101)
        val a = c.get()
        assertTrue(a.findViewById<View>(R.id.exoplayerStatisticView).isShown)
        // The player name text includes the stream URL, so it holds this channel's HLS path.
        assertTrue(a.findViewById<TextView>(R.id.textPlayerName).let { it.isShown && it.text.contains("/hls/channel/101/") })
        StandIns.waitUntil { a.findViewById<TextView>(R.id.debug_text_view).text.isNotEmpty() }
        val stats = a.findViewById<ExoplayerStatisticView>(R.id.exoplayerStatisticView)
        StandIns.waitUntil { stats.bufferedDurationUs > 0 } // the load control's samples of the buffered stream

        (c.player.player as ExoPlayer).analyticsCollector.onRenderedFirstFrame(Any(), 0) // as the video renderer reports it
        advance(5600)
        // Counts the entries in a chart's data; data is null until the first sample arrives.
        fun points(id: Int) = a.findViewById<LineChart>(id).data!!.entryCount
        // 5600 ms holds 11 whole 500 ms periods and 5 whole 1100 ms periods. The expected 12 and 6
        // are one more than each, counting a sample taken at the start.
        assertEquals(12, points(R.id.player_stats_nw_chart)) // every 500 ms
        assertEquals(6, points(R.id.player_stats_health_chart)) // every 1100 ms
        assertEquals(6, points(R.id.player_stats_speed_chart))
    }

    @Test
    fun `operator messages show on their channel, scroll and show the fingerprint`() {
        val c = startChannel(101)
        val v = c.player
        val text = c.get().findViewById<TextView>(R.id.textViewFingerPrint)
        val marquee = c.get().findViewById<View>(R.id.marqueeTextView)
        // Every message uses the same timing: shown for 20 ticks, no repeats and 5 ticks off, with
        // a scroll rate of 100 ms per tick.
        fun send(command: String, channelNo: Int? = null, message: String = "") = v.onChannelOperatorCommandReceived(
            MqttCommandMessage(channelNo = channelNo, timingDisplayDuration = 20, timingRepeatCount = 0, timingDurationOff = 5,
                fontId = 1, colorForegroundId = 1, colorBackgroundId = 2, xStartPosition = 10f, yStartPosition = 10f,
                mode = "NORMAL", domain = "ALL", system = "OTT", command = command, text = message, scrollRate = 100))

        // channelNo 2 does not match the channel that is playing, so this message should never
        // appear.
        send("OSDTEXT", channelNo = 2, message = "Kids Fun notice")
        advance(400)
        assertFalse(text.isShown)
        send("OSDTEXT", channelNo = 1, message = "News One notice") // channel_number of 101
        assertTrue(text.isShown)
        assertEquals("News One notice", text.text.toString())
        advance(2400) // shown for 20 ticks of 100 ms, no repeat
        assertFalse(text.isShown)

        // With no channelNo the scrolling message is not tied to any one channel and shows on the
        // current one.
        send("OSDSCROLL", message = "Scrolling notice")
        assertTrue(marquee.isShown)
        // The looper is moved in 100 ms steps until the marquee hides itself, which shows that it
        // turns off after one pass.
        StandIns.waitUntil { advance(100); !marquee.isShown } // one pass, then the message turns off

        // FINGERPRINT is sent with empty text, so what the view shows is not the message text but
        // a value the player supplies.
        send("FINGERPRINT")
        assertTrue(text.isShown)
        assertEquals("alex", text.text.toString())
    }
}
