/*
 * Screens are built with Robolectric activity controllers and inspected by walking their view
 * trees for shown text. Started intents are taken from the shadows, and their PlayBundle is parsed
 * from the bundleData JSON. Network effects are checked three ways: OkHttp log lines captured by
 * ShadowLog, the backend's play counts in test/state, and what the screens show. Failure cases
 * point the stored app config or the ad host at a loopback port with no listener and restore it in
 * finally. Player tests advance the looper clock in small steps so that the players' threads can
 * make progress.
 */
package com.syveria.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.syveria.android.sdk.api.CTVApiManager
import com.syveria.android.sdk.api.model.PlaybackType
import com.syveria.android.sdk.appConfig
import com.syveria.android.sdk.player.PlayBundle
import com.syveria.android.sdk.player.PlayerConfig
import com.syveria.android.sdk.player.SyveriaPlayerView
import com.syveria.android.sdk.prefs.Prefs
import com.syveria.media.banner.BannerView
import com.syveria.media.banner.BannerViewModel
import com.syveria.android.sdk.api.AdApiManager
import java.net.ServerSocket
import com.syveria.media.ui.activity.MediaLibraryDetailActivity
import com.syveria.media.ui.activity.MediaLibrarySearchActivity
import com.syveria.media.ui.activity.MediaPlayerActivity
import com.syveria.media.ui.activity.MovieListActivity
import com.syveria.media.ui.activity.VideoPlayerActivity
import com.syveria.media.ui.fragment.DashExoplayerFragment
import com.syveria.media.ui.utils.TrackSelectionDialog
import java.io.IOException
import java.net.DatagramSocket
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaCodec

/** VOD, search, the home banner and the standalone players, as a logged-in subscriber against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class VodTest {
    @Before
    fun setUp() {
        // Same order as the settings tests: reset first, then sign in.
        StandIns.attach()
        StandIns.login()
    }

    /**
     * Depth-first search for the first shown TextView whose text matches exactly; isShown skips
     * views that are hidden themselves or have a hidden ancestor.
     */
    private fun View.withText(text: String): TextView? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** The list row that holds this view. */
    private fun View.row(): View = if (parent is RecyclerView) this else (parent as View).row()

    /**
     * Collects the text of every shown TextView in layout order, so counting a label counts only
     * its visible copies.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Counts only the laid-out rows, not the adapter's whole list; rows without a textTitle view
     * are skipped.
     */
    private fun RecyclerView.titles() = (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.textTitle)?.text?.toString() }

    /**
     * Opens a title page for a backend uuid passed in the extraMediaLibrary extra.
     */
    private fun detail(uuid: String) = Robolectric.buildActivity(MediaLibraryDetailActivity::class.java,
        Intent().putExtra("extraMediaLibrary", uuid)).setup().get()

    /**
     * Returns null when the activity started nothing.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity

    /**
     * Player screens receive their PlayBundle as JSON in the bundleData extra.
     */
    private fun bundleOf(intent: Intent) = Gson().fromJson(intent.getStringExtra("bundleData"), PlayBundle::class.java)

    /**
     * Asks the backend directly for a movie's HLS URL, the value the app is expected to hand the
     * player.
     */
    private fun movieStream(uuid: String) = JsonParser.parseString(StandIns.call("GET", "api/v3/ott/mediaDetail?uuid=$uuid&userId=1"))
        .asJsonObject["data"].asJsonObject["movie"].asJsonObject["media_source"].asJsonObject["hls_url"].asString

    /** The GET requests to [path] that the app sent, as its HTTP log (OkHttp's logger through Timber) records them. */
    private fun requests(path: String) = ShadowLog.getLogsForTag("OkHttp").map { it.msg }.filter { it.startsWith("--> GET") && path in it }.toSet()

    /**
     * True once any logged response line for path starts with a 200.
     */
    private fun answered(path: String) = ShadowLog.getLogsForTag("OkHttp").any { it.msg.startsWith("<-- 200") && path in it.msg }

    /**
     * The backend's play counts, keyed by media id as a string.
     */
    private fun plays(): JsonObject = JsonParser.parseString(StandIns.call("GET", "test/state")).asJsonObject["plays"].asJsonObject

    @Test
    fun `VOD tab shows the dashboard categories, and See all pages through the category's titles`() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        StandIns.waitUntil { dashboard.findViewById<BottomNavigationView>(R.id.navView) != null }
        dashboard.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_media
        val root = dashboard.window.decorView
        // The first category header appearing means the dashboard categories have loaded and been
        // laid out.
        StandIns.waitUntil { root.withText("New Releases") != null }
        val list = root.findViewById<SuperRecyclerView>(R.id.list).recyclerView
        // Headers and titles share one list: each category name is followed by its titles.
        assertEquals(listOf("New Releases", "The Long Road", "Night Harbour", "Drama", "Paper Kites", "Desert Lights"), list.titles().take(6))
        assertEquals(1, texts(list).count { it == "See all" }) // only New Releases holds more titles than it shows

        // Clicking only records the intent, so it is replayed into a new controller to open the
        // grid.
        root.withText("See all")!!.performClick()
        val grid = Robolectric.buildActivity(MovieListActivity::class.java, started(dashboard)).setup().get()
        val rv = grid.findViewById<SuperRecyclerView>(R.id.recyclerView)
        // the first page fills the grid, and the list's end asks for the next page, which is empty
        StandIns.waitUntil { answered("categoryMediaList?category_id=1&platform=ott&page=2&") && rv.moreProgressView.visibility == View.GONE }
        assertEquals("New Releases", grid.title)
        // Only the first page's three titles; the empty second page adds none.
        assertEquals(listOf("The Long Road", "Night Harbour", "Quiet Orbit"), rv.recyclerView.titles())
    }

    @Test
    fun `a category whose first page fails shows the failure with Retry, and a failed next page ends its progress`() {
        // The stored config is JSON text, so replacing the base URL in it moves every address at
        // once; finally restores it.
        val config = Prefs.getString("syveria_appConfig", "")!!
        val down = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/" // nothing listens there
        fun vodAt(url: String) = Prefs.putString("syveria_appConfig", config.replace(StandIns.baseUrl, url))
        try {
            vodAt(down)
            val grid = Robolectric.buildActivity(MovieListActivity::class.java, Intent().putExtra("extraVideoCategoryID", 1)).setup().get()
            val rv = grid.findViewById<SuperRecyclerView>(R.id.recyclerView)
            // A failure on the first page shows the connection error along with a Retry button.
            StandIns.waitUntil { grid.window.decorView.withText("No Internet connection.") != null }

            // The working address is restored just for the retry, and switched away again before
            // the wait runs, so the retry has to read it during the click.
            vodAt(StandIns.baseUrl)
            grid.findViewById<View>(R.id.btnRetry).performClick()
            vodAt(down) // for the next page
            // The page-2 GET must have gone to the unreachable address, and the spinner must still
            // be hidden afterwards.
            StandIns.waitUntil { requests("page=2&").any { down in it } && rv.moreProgressView.visibility == View.GONE }
            assertEquals(listOf("The Long Road", "Night Harbour", "Quiet Orbit"), rv.recyclerView.titles())
            assertFalse(rv.isLoadingMore) // the next scroll to the end asks again
        } finally {
            vodAt(StandIns.baseUrl)
            appConfig(false)
        }
    }

    @Test
    fun `after a network failure the VOD tab's retry loads the categories, and its list is told of them`() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        StandIns.waitUntil { dashboard.findViewById<BottomNavigationView>(R.id.navView) != null }
        /** Points the stored app config's VOD API at [url], as the server's config would. */
        fun vodApi(url: String) = appConfig(false)!!.let { it.vodSettings!!.apiUrl = url; Prefs.putString("syveria_appConfig", Gson().toJson(it)) }
        // Saved so that the working address can be put back before the retry.
        val url = appConfig(false)!!.vodSettings!!.apiUrl!!
        vodApi("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/") // nothing listens there
        dashboard.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_media
        // The retry button sits in the list's empty view.
        fun retry() = dashboard.findViewById<SuperRecyclerView>(R.id.list).emptyView.findViewById<View>(R.id.btnRetry)
        StandIns.waitUntil { retry().isShown }
        val list = dashboard.findViewById<SuperRecyclerView>(R.id.list)
        // Restored before the click, so the retry's request succeeds.
        vodApi(url)
        // Set up before the click, so it covers what the retry causes.
        val told = toldItems(list.adapter)
        retry().performClick()
        StandIns.waitUntil { dashboard.window.decorView.withText("New Releases") != null }
        // The list's adapter must have been told of as many items as it holds.
        assertEquals(list.adapter.itemCount, told())
    }

    @Test
    fun `search sends one query per typing pause and shows the matches, or No Results`() {
        val controller = Robolectric.buildActivity(MediaLibrarySearchActivity::class.java).setup()
        val search = controller.get()
        val edit = search.findViewById<EditText>(R.id.typingEditText)
        val rv = search.findViewById<SuperRecyclerView>(R.id.recyclerView)
        "harb".forEach {
            edit.append(it.toString())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        StandIns.waitUntil { rv.recyclerView.titles().isNotEmpty() }
        assertEquals(listOf("Night Harbour", "Harbour Town"), rv.recyclerView.titles())
        // One GET to searchMediaLibrary for all four keystrokes.
        assertEquals(1, requests("searchMediaLibrary").size)

        edit.setText("zeppelin")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        StandIns.waitUntil { search.window.decorView.withText("No Results") != null }

        edit.setText("orbit") // and the screen is left while its search is under way
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        // Destroyed after the query has gone out but before its reply has been handled.
        controller.pause().stop().destroy()
        // After the reply is logged, the sleep and idle let any callback aimed at the destroyed
        // screen run; the test fails if that throws.
        StandIns.waitUntil { answered("search=orbit") }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `with no VOD or catch-up address in the app config, a title's page and the catch-up client request nothing and do not crash`() {
        // Both addresses are removed from the stored config before the screen reads it.
        Prefs.putString("syveria_appConfig", Gson().toJson(appConfig(false)!!.apply { vodSettings = null; catchupTVConfig = null }))
        detail("m-night-harbour")
        shadowOf(Looper.getMainLooper()).idle()
        // The page logged no mediaDetail request.
        assertTrue(requests("mediaDetail").isEmpty())
        // Constructing the client is the check: it must not throw when there is no catch-up
        // address.
        CTVApiManager()
    }

    @Test
    fun `a CINEMA movie shows its prices and no play until the subscriber holds CINEMA`() {
        val locked = detail("m-night-harbour")
        StandIns.waitUntil { locked.findViewById<View>(R.id.viewPrices)?.visibility == View.VISIBLE }
        // The button shows price and action together, separated by spaces.
        assertEquals("$ 3.99   BUY", locked.findViewById<TextView>(R.id.btnPlayMovie).text.toString())
        assertEquals("$ 1.99   RENT", locked.findViewById<TextView>(R.id.btnRentMovie).text.toString())
        locked.findViewById<View>(R.id.btnPlayMovie).performClick()
        // While locked, the click starts nothing; the contact message appears once the looper has
        // run.
        assertNull(started(locked))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(locked.window.decorView.withText("Please contact operator to purchase, rent movie or package subscription.") != null)

        // Grants CINEMA on the backend; a new detail screen is opened so that access and prices
        // load again.
        StandIns.call("POST", "test/grant", """{"subscriber": "STB1001", "package": "CINEMA"}""")
        val open = detail("m-night-harbour")
        StandIns.waitUntil { open.findViewById<View>(R.id.viewPrices)?.visibility == View.VISIBLE }
        // Holding the package hides Rent, and Play now starts the player.
        assertEquals(View.GONE, open.findViewById<View>(R.id.btnRentMovie).visibility)
        open.findViewById<View>(R.id.btnPlayMovie).performClick()
        val bundle = bundleOf(started(open))
        assertEquals(1002, bundle.id)
        assertEquals(movieStream("m-night-harbour"), bundle.mediaUrl)

        // An unknown uuid shows the backend's error text on the page.
        val missing = detail("m-no-such-title")
        StandIns.waitUntil { missing.window.decorView.withText("No such title.") != null }
    }

    @Test
    fun `a series lists its seasons, and an episode of an opened season plays`() {
        StandIns.call("POST", "test/grant", """{"subscriber": "STB1001", "package": "CINEMA"}""")
        val series = detail("s-harbour-town")
        val list = series.findViewById<SuperRecyclerView>(R.id.list).recyclerView
        // Prices becoming visible marks that the series detail has loaded.
        StandIns.waitUntil { series.findViewById<View>(R.id.viewPrices)?.visibility == View.VISIBLE }
        // Scrolls so that the season row is laid out, because withText finds only shown views.
        list.scrollToPosition(2)
        shadowOf(Looper.getMainLooper()).idle()
        // row() climbs to the list item, so the click reaches the row rather than only its label.
        series.window.decorView.withText("Season 1")!!.row().performClick()
        // Short idles let the season open and lay out before scrolling back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        list.scrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        series.window.decorView.withText("2. Low Tide")!!.row().performClick()
        val bundle = bundleOf(started(series))
        assertEquals(2002, bundle.id)
        // The meta labels as the bundle carries them: episode number and season.
        assertEquals(mapOf("episode" to "EP: 2", "season" to "S-1"), bundle.meta)
        assertTrue(bundle.mediaUrl!!.contains("/hls/media/2002/"))
    }

    @Test
    fun `playing a movie plays its stream and counts the play on the backend`() {
        val free = detail("m-long-road")
        StandIns.waitUntil { free.findViewById<View>(R.id.viewPrices)?.visibility == View.VISIBLE }
        free.findViewById<View>(R.id.btnPlayMovie).performClick()
        // The recorded intent is replayed into the player activity.
        val controller = Robolectric.buildActivity(MediaPlayerActivity::class.java, started(free)).setup()
        val view = controller.get().findViewById<SyveriaPlayerView>(R.id.syveriaPlayerView)
        // The count appears once the play has been reported, and it must be exactly one.
        StandIns.waitUntil { plays().has("1001") }
        assertEquals(1, plays()["1001"].asInt)
        assertEquals(movieStream("m-long-road"), view.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())

        // recreate() destroys and rebuilds the activity, and the new view must get a player for
        // the same stream.
        val again = controller.recreate().get().findViewById<SyveriaPlayerView>(R.id.syveriaPlayerView) // as the system restores it
        StandIns.waitUntil { again.player?.currentMediaItem?.localConfiguration?.uri.toString() == movieStream("m-long-road") }
        controller.pause().stop().destroy()
    }

    @Test
    fun `home banner on the channels tab plays its video banner, then shows the next, an image`() {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        StandIns.waitUntil { dashboard.findViewById<BannerView>(R.id.bannerContainer)?.isShown == true }
        val banner = dashboard.findViewById<BannerView>(R.id.bannerContainer)
        // frame() runs on every round so the carousel is laid out before its counter is read.
        StandIns.waitUntil { frame(); banner.withText("1 / 3") != null }
        val carousel = banner.findViewById<RecyclerView>(R.id.recyclerView)
        // The first cell of the carousel holds the video player.
        val cell = carousel.getChildAt(0).findViewById<PlayerView>(R.id.player)
        playUntil { cell.player?.isPlaying == true }
        assertTrue(cell.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/hls/ad/5/index.m3u8"))
        playUntil { banner.withText("2 / 3") != null } // the 6 s clip ends, and the next banner scrolls in
        // Null if the second item is not laid out, in which case the !! fails.
        val image = carousel.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ImageView>(R.id.ivImageView)
        // The image loads asynchronously, so frames keep passing until a drawable is set.
        playUntil { image.drawable != null }

        val model = BannerViewModel(AdApiManager()) // a new list, of one banner, reaches the shown carousel
        banner.initBanner(model)
        StandIns.waitUntil { model.banners.value != null }
        // Replacing the LiveData value with a single banner must rebuild the carousel and its
        // counter.
        model.banners.value = model.banners.value!!.takeLast(1)
        // One frame lets the observer's update be laid out before the check.
        frame()
        assertTrue(banner.withText("1 / 1") != null)
    }

    @Test
    fun `a banner request that the ad server refuses posts the server's error`() {
        // Changes the ad host in the in-memory config, and finally puts it back.
        appConfig()!!.adsConfig!!.host = StandIns.baseUrl + "ads/" // a path that the server does not serve
        try {
            val model = BannerViewModel(AdApiManager())
            model.getBannerAds("android-phone")
            // isLoading turning false marks the end of the request, whatever its outcome.
            StandIns.waitUntil { model.isLoading.value == false }
            // The posted message is the server's own error text.
            assertEquals("No endpoint GET /ads/api/v2/banners/ads.", model.apiError.value?.message)
        } finally {
            appConfig()!!.adsConfig!!.host = StandIns.baseUrl
        }
    }

    /** Lets a frame's time pass, so that layout and drawing run. */
    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Lets frames pass until [done]: the players' threads move on as the clock does. */
    private fun playUntil(done: () -> Boolean) {
        // A 20 s deadline, longer than waitUntil's default, for playback to make progress.
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Advances the looper clock by 20 ms while real time also passes, so the player
            // threads and the clock move together.
            frame()
            Thread.sleep(2)
        }
    }

    /**
     * Hosts the fragment in a bare AppCompatActivity under android.R.id.content. commitNow runs
     * the transaction at once, and the tests read the fragment's player right after it returns.
     */
    private fun hostedPlayer(url: String): DashExoplayerFragment {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A non-live bundle with the controller and all controls enabled.
        val bundle = PlayBundle().setMediaUrl(url).setPlaybackType(PlaybackType.VIDEO)
            .setPlayerConfig(PlayerConfig().apply { isLivePlayer = false; enableAllControls = true; useController = true })
        val fragment = DashExoplayerFragment.getInstance(bundle)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun `DashExoplayerFragment from getInstance prepares the bundle's stream`() {
        val url = movieStream("m-long-road")
        val fragment = hostedPlayer(url)
        val player = fragment.player!!
        assertEquals(url, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // Duration stays C.TIME_UNSET until the playlist has been read.
        StandIns.waitUntil { player.duration != C.TIME_UNSET }
        assertNull(player.playerError)
        assertEquals(5 * 6000L, player.duration) // the stand-in's five 6 s segments
    }

    @Test
    fun `DashExoplayerFragment restarts a stream that fails, and leaves it stopped when it fails again`() {
        val fragment = hostedPlayer(StandIns.baseUrl + "api/v3/ott/mediaDetail?uuid=m-long-road&userId=1") // a page, no media
        // Attached right after creation so it counts errors from the start; the test reads its
        // player and load counts.
        val errors = PlayerTest.Errors(fragment.player as ExoPlayer)
        playUntil { errors.player >= 2 }
        val end = System.currentTimeMillis() + 1000
        playUntil { System.currentTimeMillis() > end } // time for any further restart
        // Exactly two: the first failure is restarted once, and the second leaves the stream
        // stopped.
        assertEquals(2, errors.player)
        // Released here so the player's threads stop before the next test.
        fragment.releasePlayer()
    }

    @Test
    fun `DashExoplayerFragment keeps a movie's position when a segment load fails and is retried`() {
        val fragment = hostedPlayer(movieStream("m-long-road"))
        val player = fragment.player as ExoPlayer
        playUntil { player.playbackState == Player.STATE_READY }
        // 12 s lands at the start of the third 6 s segment.
        player.seekTo(12_000)
        playUntil { player.playbackState == Player.STATE_READY }
        // as the player reports a segment load that failed and that its loader retries
        player.analyticsCollector.onLoadError(0, null, LoadEventInfo(LoadEventInfo.getNewId(), DataSpec(Uri.EMPTY), 0),
            MediaLoadData(C.DATA_TYPE_MEDIA), IOException("connection reset"), false)
        shadowOf(Looper.getMainLooper()).idle()
        // The position must not have been reset toward the start.
        assertTrue(player.currentPosition >= 12_000)
        fragment.releasePlayer()
    }

    @Test
    fun `DashExoplayerFragment reads a UDP stream with the connection timeout setting`() {
        // The setting is stored as text and holds one second.
        Prefs.putString("playerConnectionTimeout", "1")
        val fragment = hostedPlayer("udp://127.0.0.1:${DatagramSocket(0).use { it.localPort }}") // no one sends there
        val errors = PlayerTest.Errors(fragment.player as ExoPlayer)
        // The 4 s limit lies between 1 s and 8 s, so a load error within it shows that the setting
        // was applied.
        StandIns.waitUntil(timeoutMs = 4000) { errors.load > 0 } // after 1 s, where UDP's default waits 8 s
        fragment.releasePlayer()
    }

    @Test
    fun `the player's settings button shows the track selection for its track selector`() {
        val fragment = hostedPlayer(movieStream("m-long-road"))
        // Waiting for willHaveContent keeps the dialog from being opened with no tracks to show.
        StandIns.waitUntil { TrackSelectionDialog.willHaveContent(fragment.trackSelector) }
        fragment.playerControlView!!.findViewById<View>(R.id.btnPlayerSettings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is the only child fragment of the player fragment.
        val dialog = fragment.childFragmentManager.fragments.single() as TrackSelectionDialog
        assertTrue(dialog.dialog!!.isShowing)
        assertTrue(dialog.dialog!!.window!!.decorView.withText("Audio") != null)
    }

    @Test
    fun `VideoPlayerActivity plays the bundle's URL`() {
        // should the screen fetch an address of its own again, no https request leaves this machine
        System.setProperty("https.proxyHost", "127.0.0.1")
        // Both proxy properties are cleared in finally, so later tests connect directly.
        System.setProperty("https.proxyPort", "9")
        try {
            val url = movieStream("m-long-road")
            val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java)
                .putExtra("bundleData", Gson().toJson(PlayBundle().setMediaUrl(url).apply { id = 1001 }))
            val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
            val view = controller.get().findViewById<PlayerView>(R.id.playerView)
            assertEquals(View.GONE, view.findViewById<View>(R.id.exo_live).visibility) // VOD: no LIVE badge
            StandIns.waitUntil { view.player != null }
            assertEquals(url, view.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
            playUntil { view.player!!.playbackState == Player.STATE_READY }
            // The play is counted on the backend under the bundle's id.
            StandIns.waitUntil { plays().has("1001") }

            val again = controller.recreate().get().findViewById<PlayerView>(R.id.playerView) // as the system restores it
            StandIns.waitUntil { again.player?.currentMediaItem?.localConfiguration?.uri.toString() == url }
            controller.pause().stop().destroy()
        } finally {
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
        }
    }
}
