/*
 * Runs end-to-end Robolectric tests of the live-TV app against the StandIns server and MQTT
 * broker. They cover login, the channel grid, the EPG guide, the player, favourites,
 * re-authorisation, the channel sync worker, error views and MQTT ads. The top-level helpers find
 * views by their visible text, log in through the dashboard form, start the player an activity
 * asked for, and recreate the dashboard. Every helper that opens something adds its teardown to
 * cleanups, and closeAll runs those in reverse after each test. Time moves forward only by idling
 * the main looper, and the server's log and test/state show what the app actually sent.
 */
package com.syveria.media

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.workmanager.ChannelSyncWorker
import androidx.recyclerview.widget.RecyclerView
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.syveria.android.sdk.SyveriaApp
import com.syveria.android.sdk.modules.repository.ChannelRepository
import com.syveria.android.sdk.modules.repository.RealmTransactionLister
import com.syveria.android.sdk.modules.repository.SyncListener
import com.syveria.android.sdk.modules.repository.SyncRepository
import com.syveria.android.sdk.services.LocalMQTTService
import com.syveria.android.sdk.services.MQTTService
import com.syveria.android.sdk.services.MQTTServiceReceiver
import com.syveria.media.ui.activity.ChannelPlayerActivity
import com.syveria.media.ui.utils.MQTTHandler
import com.syveria.media.views.epgGuide.EPG
import io.realm.Realm
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.net.ServerSocket
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** The shown texts under [v], in layout order. */
fun texts(v: View): List<String> = when {
    // isShown also checks every ancestor, so a hidden tab contributes nothing, and neither does
    // anything inside it.
    !v.isShown -> emptyList()
    // A TextView, including subclasses such as EditText and Button, gives its own text and is not
    // searched further.
    v is TextView -> listOf(v.text.toString())
    // Children are read in index order. A genre header and its channels therefore come out as, for
    // example, "News", "News One", "Entertainment".
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The shown view with exactly [text], or the nearest ancestor of it that takes clicks when [clickable]. */
fun View.withText(text: String, clickable: Boolean = false): View? = when {
    // With clickable, the search walks up from the matching text through View parents and stops at
    // the first one with a click listener. If no ancestor has one, first() throws.
    this is TextView && this.text.toString() == text && isShown ->
        if (clickable) generateSequence(this as View) { it.parent as? View }.first { it.hasOnClickListeners() } else this
    // The search is depth-first and returns the first match in child order, or null when nothing
    // matches.
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text, clickable) }
    else -> null
}

/** What a test opened (activities, services, receivers), ended by [closeAll] so that nothing of it outlives the test. */
val cleanups = mutableListOf<() -> Unit>()

/**
 * cleanups is a top-level list shared by every test in the class, so it has to be emptied after
 * each test.
 */
fun closeAll() {
    // Teardowns run newest first, so a player started from the dashboard is destroyed before the
    // dashboard is.
    cleanups.asReversed().forEach { it() }
    cleanups.clear()
}

/** Logs in through the dashboard's own login form, as a subscriber does, until the channel grid is shown and stored. */
fun loginDashboard(): ActivityController<DashboardActivity> {
    // The teardown is registered as soon as the activity is built, so the dashboard is destroyed
    // even if one of the waits below fails.
    val controller = Robolectric.buildActivity(DashboardActivity::class.java).setup().also { c -> cleanups += { c.destroy() } }
    val root = controller.get().window.decorView
    StandIns.waitUntil { root.findViewById<EditText>(R.id.inputSTB) != null }
    root.findViewById<EditText>(R.id.inputSTB).setText("STB1001")
    root.findViewById<EditText>(R.id.inputMobileNumber).setText("5550101")
    root.findViewById<View>(R.id.btnSubmit).performClick()
    // The wait covers both the shown grid and channel 104 stored in Realm, so later steps that
    // read the repository find the channels there.
    StandIns.waitUntil { root.withText("Sports Max") != null && ChannelRepository().findChannelByID(104) != null }
    return controller
}

/** Starts the channel player that [from] asked for, and waits until its channel and programme guide are shown. */
fun startedPlayer(from: Activity): ChannelPlayerActivity {
    // nextStartedActivity removes the intent it returns, so each call takes the next recorded
    // start. With no recorded start the intent is null.
    val player = Robolectric.buildActivity(ChannelPlayerActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        .also { c -> cleanups += { c.destroy() } }.get()
    // The tabs appear only once the player has loaded its programme guide.
    StandIns.waitUntil { player.findViewById<TabLayout>(R.id.tabLayout).tabCount > 0 }
    return player
}

/** The items that [adapter] has told its list of so far, as RecyclerView counts them. */
fun toldItems(adapter: RecyclerView.Adapter<*>): () -> Int {
    // The count lives in this closure and is updated only by the observer.
    var told = 0
    adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        // A full refresh resets the count to the adapter's current size. Removals and range
        // changes are not counted.
        override fun onChanged() { told = adapter.itemCount }
        // Inserts add to the count. For example, a refresh of 3 items followed by inserting 4
        // reads 7.
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += itemCount }
    })
    return { told }
}

/** The dashboard created again from [controller]'s saved state in one go, as Android does on a rotation, before any reply from the network is handled. */
fun recreated(controller: ActivityController<DashboardActivity>): DashboardActivity {
    val state = Bundle()
    // Pause and stop come before saving, the order Android follows. The old controller is not
    // destroyed here, because loginDashboard already registered its teardown.
    controller.pause().stop().saveInstanceState(state)
    // Only the new controller is added to cleanups.
    return Robolectric.buildActivity(DashboardActivity::class.java).create(state).start().restoreInstanceState(state)
        .postCreate(state).resume().also { c -> cleanups += { c.destroy() } }.get()
}

fun ChannelPlayerActivity.channelName() = findViewById<TextView>(R.id.textChannelName).text.toString()

/**
 * Robolectric runs the tests with the Android framework in the JVM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class LiveTvTest {
    @Before
    fun setUp() = StandIns.attach()

    @After
    fun tearDown() = closeAll()

    // Selecting an item switches the dashboard's screen through the navigation view's listener.
    private fun DashboardActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.navView).selectedItemId = id
        // Idling runs the posted work of the switch before the test reads any views.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Swipes across the player, right to left (next channel) or left to right (previous one). */
    private fun ChannelPlayerActivity.swipe(toNext: Boolean) {
        val view = findViewById<View>(R.id.playerView)
        // A swipe covers 350 px in either direction. Going to the next channel runs from x 400 to
        // x 50.
        val (x0, x1) = if (toNext) 400f to 50f else 50f to 400f
        val t = SystemClock.uptimeMillis()
        // The move event sits at the midpoint, x 225. The three events are 20 ms apart (t, t+20,
        // t+40) and all at y 100.
        listOf(MotionEvent.ACTION_DOWN to x0, MotionEvent.ACTION_MOVE to (x0 + x1) / 2, MotionEvent.ACTION_UP to x1)
            .forEachIndexed { i, (action, x) -> view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, x, 100f, 0)) }
    }

    private fun ChannelPlayerActivity.waitForChannel(name: String) = StandIns.waitUntil { channelName() == name }

    @Test
    fun `after login the dashboard shows the channels by genre, locks unheld ones, and its tabs switch screens`() {
        val dashboard = loginDashboard().get()
        val root = dashboard.window.decorView
        val grid = texts(root)
        assertEquals(listOf("News", "News One", "Entertainment", "Kids Fun", "Movie Max", "Sports", "Sports Max"),
            grid.subList(grid.indexOf("News"), grid.indexOf("Sports Max") + 1))
        // The lock overlay is looked up in the parent of the name's view, which is the channel's
        // item in the grid.
        fun locked(name: String) = root.withText(name)!!.let { (it.parent as View).findViewById<View>(R.id.viewChannelLocked).isShown }
        // The first two channels are unlocked; Movie Max and Sports Max are locked.
        assertEquals(listOf(false, false, true, true), listOf("News One", "Kids Fun", "Movie Max", "Sports Max").map(::locked))

        dashboard.tab(R.id.navigation_reminders)
        assertTrue(texts(root).containsAll(listOf("Reminders", "No Reminders")))
        dashboard.tab(R.id.navigation_favorite_channels)
        assertTrue(texts(root).containsAll(listOf("Favorites", "No Favorites")))
        dashboard.tab(R.id.navigation_channels)
        // Switching back rebuilds the grid, so the test waits for it to show again.
        StandIns.waitUntil { root.withText("Sports Max") != null }
    }

    @Test
    fun `the EPG guide opens a tapped channel, and the channel of a tapped programme only while it is on air`() {
        val controller = loginDashboard()
        val dashboard = controller.get()
        shadowOf(dashboard).clickMenuItem(R.id.channelEpgGuideAction)
        val epg = dashboard.findViewById<EPG>(R.id.epgView)
        // The guide counts as ready once it is shown and its state view is gone.
        StandIns.waitUntil { epg.isShown && (epg.parent as View).findViewById<View>(R.id.stateView).visibility == View.GONE }
        // The clock moves 1000 ms before each tap, so every tap gets a time of its own.
        var time = SystemClock.uptimeMillis()
        /** Taps the guide at [x] dp in channel row [row] (60dp rows under a 30dp time bar). */
        fun tap(x: Int, row: Int) {
            // Density turns dp into pixels. The y value, 60 + 60 × row, falls mid-row: row 0 is at
            // 60 dp (between 30 and 90), row 1 at 120 dp.
            val dp = epg.resources.displayMetrics.density
            time += 1000
            epg.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x * dp, (60 + 60 * row) * dp, 0))
            epg.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x * dp, (60 + 60 * row) * dp, 0))
        }
        // x at 50 dp in row 1 is the channel cell for Kids Fun.
        tap(50, 1) // in the 110dp channel column
        assertEquals("Kids Fun", startedPlayer(dashboard).channelName())
        // Across News One's programmes (an hour at most) in the guide's hour and a half around now
        val opened = (115..475 step 5).map { x -> tap(x, 0); shadowOf(dashboard).nextStartedActivity?.extras?.get("channel_id") }
        // Some taps open channel 101 and the rest open nothing, so programmes that are not on air
        // start no player.
        assertEquals(setOf(101, null), opened.toSet())

        val again = recreated(controller) // the guide that comes back fetches its programmes again
        // The recreated guide shows its progress bar while it fetches its programmes again.
        assertEquals(View.VISIBLE, (again.findViewById<EPG>(R.id.epgView).parent as View).findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun `a channel from the grid plays its entitled stream, and one of an unheld package shows the refusal`() {
        val dashboard = loginDashboard().get()
        dashboard.window.decorView.withText("News One", clickable = true)!!.performClick()
        val news = startedPlayer(dashboard)
        news.waitForChannel("News One")
        // The stream URL follows the entitled path for channel 101.
        assertTrue(news.findViewById<TextView>(R.id.textPlayerName).text.contains(Regex("/s/1/[0-9a-f]+/hls/channel/101/index.m3u8")))

        dashboard.window.decorView.withText("Movie Max", clickable = true)!!.performClick()
        val movies = startedPlayer(dashboard)
        // An unheld package gets the refusal text instead of a stream.
        StandIns.waitUntil { texts(movies.window.decorView).contains("Subscribe to Live Plus to watch Movie Max.") }
        assertEquals("Movie Max", movies.channelName())
        assertFalse(movies.findViewById<TextView>(R.id.textPlayerName).text.contains("/hls/"))
    }

    @Test
    fun `the playing channel is authorised again every five minutes, and a package revoked meanwhile stops it`() {
        // The package is granted before login, so Movie Max plays.
        StandIns.call("POST", "test/grant", """{"subscriber": "STB1001", "package": "LIVE_PLUS"}""")
        val dashboard = loginDashboard().get()
        dashboard.window.decorView.withText("Movie Max", clickable = true)!!.performClick()
        val player = startedPlayer(dashboard)
        player.waitForChannel("Movie Max")
        assertTrue(player.findViewById<TextView>(R.id.textPlayerName).text.contains("/hls/channel/103/"))

        StandIns.call("POST", "test/revoke", """{"subscriber": "STB1001", "package": "LIVE_PLUS"}""")
        // Four minutes of idling is short of the five-minute check, so the refusal must not show
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.MINUTES)
        assertFalse(texts(player.window.decorView).contains("Subscribe to Live Plus to watch Movie Max."))
        // This brings the total to five minutes, when the check runs and finds the package
        // revoked.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MINUTES)
        StandIns.waitUntil { texts(player.window.decorView).contains("Subscribe to Live Plus to watch Movie Max.") }
    }

    @Test
    fun `channel changes keep one re-authorisation timer, and closing the player ends it`() {
        StandIns.call("POST", "test/grant", """{"subscriber": "STB1001", "package": "LIVE_PLUS"}""")
        val dashboard = loginDashboard().get()
        dashboard.window.decorView.withText("Kids Fun", clickable = true)!!.performClick()
        // The controller is built here rather than through startedPlayer, so the test can destroy
        // it itself.
        val controller = Robolectric.buildActivity(ChannelPlayerActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup()
        val player = controller.get()
        player.waitForChannel("Kids Fun")
        // The three swipes end on Movie Max, channel 103. Each swipe sets the re-authorisation
        // timer again.
        for ((next, name) in listOf(true to "Movie Max", false to "Kids Fun", true to "Movie Max")) {
            player.swipe(toNext = next)
            player.waitForChannel(name)
        }
        // The server log records each playback request for channel 103.
        fun authorisations() = StandIns.serverLog.readLines().count { "GET /api/v3/ott/channel/103/playback" in it }
        fun afterFiveMinutes(): Int {
            val before = authorisations()
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES)
            // The request goes out on other threads, so the test sleeps before idling again to
            // handle the reply.
            Thread.sleep(500)
            shadowOf(Looper.getMainLooper()).idle()
            return authorisations() - before
        }
        // Exactly one request in five minutes shows that only one timer is left after three
        // channel changes.
        assertEquals(1, afterFiveMinutes())
        controller.pause().stop().destroy()
        // After destroy, no request is sent.
        assertEquals(0, afterFiveMinutes())
    }

    @Test
    fun `the star adds a channel to the Favourites tab with its real name and number, and takes it out again`() {
        val controller = loginDashboard()
        val dashboard = controller.get()
        for (name in listOf("Movie Max", "News One", "Kids Fun")) {
            dashboard.window.decorView.withText(name, clickable = true)!!.performClick()
            // Movie Max, News One and Kids Fun are each starred in turn.
            startedPlayer(dashboard).apply { waitForChannel(name) }.findViewById<View>(R.id.btnStar).performClick()
        }
        dashboard.window.decorView.withText("Kids Fun", clickable = true)!!.performClick()
        // Starring Kids Fun a second time takes it out again.
        startedPlayer(dashboard).apply { waitForChannel("Kids Fun") }.findViewById<View>(R.id.btnStar).performClick()

        dashboard.tab(R.id.navigation_favorite_channels)
        val list = texts(dashboard.window.decorView)
        // The favourites are in channel-number order: News One (1) comes before Movie Max (3),
        // even though it was starred after.
        assertEquals(listOf("News One", "Channel No. 1", "Movie Max", "Channel No. 3"),
            list.subList(list.indexOf("News One"), list.indexOf("Channel No. 3") + 1))
        assertFalse(list.contains("Kids Fun"))
        // The recreated list holds the two favourites that remain.
        assertEquals(2, recreated(controller).findViewById<SuperRecyclerView>(R.id.list).adapter.itemCount) // as on a rotation
    }

    @Test
    fun `next and previous follow the channel numbers within the category, and within the favourites in favourites mode`() {
        val dashboard = loginDashboard().get()
        dashboard.window.decorView.withText("Kids Fun", clickable = true)!!.performClick()
        val player = startedPlayer(dashboard)
        player.waitForChannel("Kids Fun")
        // Kids Fun and Movie Max are the two channels in the category, so next from Movie Max
        // wraps back to Kids Fun.
        player.swipe(toNext = true)
        player.waitForChannel("Movie Max")
        player.swipe(toNext = true)
        player.waitForChannel("Kids Fun")
        // Previous from Kids Fun wraps round to Movie Max.
        player.swipe(toNext = false)
        player.waitForChannel("Movie Max")

        for (name in listOf("News One", "Sports Max")) {
            dashboard.window.decorView.withText(name, clickable = true)!!.performClick()
            startedPlayer(dashboard).apply { waitForChannel(name) }.findViewById<View>(R.id.btnStar).performClick()
        }
        dashboard.tab(R.id.navigation_favorite_channels)
        dashboard.window.decorView.withText("News One", clickable = true)!!.performClick()
        val favourites = startedPlayer(dashboard)
        favourites.waitForChannel("News One")
        // In favourites mode only News One and Sports Max take part, and next and previous wrap
        // between them.
        favourites.swipe(toNext = true)
        favourites.waitForChannel("Sports Max")
        favourites.swipe(toNext = true)
        favourites.waitForChannel("News One")
        favourites.swipe(toNext = false)
        favourites.waitForChannel("Sports Max")
    }

    @Test
    fun `next in a category is the next channel number up, whatever order the sync stored the channels in`() {
        var stored = false
        // The channels are stored in the order 9, 5, 7 (ids 209, 205, 207), all in category 9.
        ChannelRepository().syncAllChannels(listOf(9, 5, 7).map { no -> EpgChannel().apply { channelID = 200 + no; channelNo = no; categoryID = 9 } },
            object : RealmTransactionLister { override fun onSuccess() { stored = true } })
        // The sync runs asynchronously, so the test waits for its onSuccess.
        StandIns.waitUntil { stored }
        // After 5 comes 7, the next number up, not 9, which was stored first.
        assertEquals(7, ChannelRepository().getNextCategoryChannel(5, 9)?.channelNo)
    }

    @Test
    fun `the channel sync worker fails on the server's refusal and succeeds once logged in, and a full sync says when all is stored`() {
        fun work(): ListenableWorker.Result {
            val executor = Executors.newSingleThreadExecutor()
            // The worker's parameters are built by hand. The progress and foreground updaters
            // return futures that are never completed.
            val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, executor,
                WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
                { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
            val result = ChannelSyncWorker(RuntimeEnvironment.getApplication(), params).startWork()
            // startWork returns a future, so the test waits until it is done before calling get.
            StandIns.waitUntil { result.isDone }
            return result.get()
        }
        assertEquals(ListenableWorker.Result.failure(), work()) // no session yet: the server answers 401
        StandIns.login()
        assertEquals(ListenableWorker.Result.success(), work())

        var finished = false
        // The full sync reports onSyncAllFinished once everything is stored.
        SyncRepository(ChannelRepository(), SyveriaApiManager()).syncChannelCategories(object : SyncListener {
            override fun onSyncAllFinished() { finished = true }
        })
        StandIns.waitUntil { finished }
    }

    @Test
    fun `the grid and the guide show a server error in place of their progress, and the grid's retry after a failure loads every channel`() {
        val dashboard = loginDashboard().get()
        fun again(url: String): SuperRecyclerView { // a new grid and guide ask the server at [url]
            // The base URL is changed before the tabs switch, so the new grid and guide ask the
            // new server.
            SyveriaApp.setSyveriaUrl(url)
            dashboard.tab(R.id.navigation_reminders)
            dashboard.tab(R.id.navigation_channels)
            return dashboard.findViewById(R.id.list)
        }
        // The answering helper gives the URL of a server that replies 503.
        val grid = again(StandIns.answering(503)) // no body
        val guide = (dashboard.findViewById<View>(R.id.epgView).parent as View).findViewById<View>(R.id.progressBar)
        StandIns.waitUntil { !grid.progressView.isShown && grid.emptyView.isShown && guide.visibility == View.GONE }

        // ServerSocket(0) takes a free port and closes it again, so nothing listens there and the
        // connection fails.
        val failed = again("http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val retry = failed.emptyView.findViewById<View>(R.id.btnRetry)
        StandIns.waitUntil { retry.isShown }
        // The real URL is restored before the retry.
        SyveriaApp.setSyveriaUrl(StandIns.baseUrl)
        // The observer is registered before the click, so it counts only what the retry tells the
        // list.
        val told = toldItems(failed.adapter)
        retry.performClick()
        StandIns.waitUntil { dashboard.window.decorView.withText("Sports Max") != null }
        // The count matches only if every item was told exactly once. For example, a refresh of 4
        // items followed by inserting 4 would read 8 against 4.
        assertEquals(failed.adapter.itemCount, told())
    }

    @Test
    fun `channel push data stores and deletes the channel, and leaves no Realm instance open`() {
        val config = Realm.getDefaultConfiguration()!!
        // The number of open instances is recorded before the handler runs.
        val open = Realm.getGlobalInstanceCount(config)
        MQTTHandler().channelCreatedOrUpdated("""{"id": 901, "channel_name": "Pop Up", "channel_number": 9}""")
        // An unchanged count shows that storing the channel closed every instance it opened.
        assertEquals(open, Realm.getGlobalInstanceCount(config))
        assertEquals("Pop Up", ChannelRepository().findChannelByID(901)!!.channelName)
        // The count is taken again after the lookup, so only the delete is compared.
        val read = Realm.getGlobalInstanceCount(config)
        MQTTHandler().channelDeleted("""{"id": 901}""")
        assertEquals(read, Realm.getGlobalInstanceCount(config))
        assertNull(ChannelRepository().findChannelByID(901))
    }

    /** Runs the MQTT service that the login asked for, until it reports itself connected to the broker. */
    private fun connectedService() {
        val app = RuntimeEnvironment.getApplication()
        // peek leaves the start in place, and the next call then takes it.
        StandIns.waitUntil { shadowOf(app).peekNextStartedService() != null }
        val command = shadowOf(app).nextStartedService
        assertEquals(listOf("androidbox", "/emmg/ads"), command.getStringArrayExtra("topics")!!.toList())
        var up = false
        val status = object : MQTTServiceReceiver() {
            // The flag stays true once any connected status arrives.
            override fun onConnectionStatus(context: Context?, connected: Boolean) { up = up || connected }
        }
        // The receiver is registered before the service starts, so the first status is not missed.
        status.register(context = app)
        val service = Robolectric.buildService(MQTTService::class.java, command).create().startCommand(0, 1)
        cleanups += { service.destroy(); status.unregister(context = app) }
        StandIns.waitUntil { up }
    }

    /** The L-shape ad broadcasts that the app's MQTT handling sends, by their ad id. */
    private fun lShapeAds(app: Context) = mutableListOf<Int>().also { ads ->
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // Each broadcast's JSON extra is parsed, and its adId is added in order of
                // arrival.
                ads += JsonParser.parseString(intent.getStringExtra("MQTT_AD_CHANNEL_LSHAPE")).asJsonObject["adId"].asInt
            }
        }
        // The receiver listens on the application's LocalBroadcastManager.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter("MQTT_AD_CHANNEL_LSHAPE"))
        cleanups += { LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver) }
    }

    // A new client connects for each message and is closed after sending it.
    private fun publish(topic: String, clientID: String?, adId: Int) = MqttClient("tcp://127.0.0.1:${StandIns.mqttPort}",
        "operator-console", MemoryPersistence()).run {
        connect()
        // With no client id, the JSON gets the literal null; any other id is quoted.
        val client = clientID?.let { "\"$it\"" } ?: "null"
        // The message is sent with QoS 0 and without retain.
        publish(topic, """{"action": "AD_CHANNEL_LSHAPE", "clientID": $client, "data": {"adId": $adId, "placement_code": 5,
            "display_time": 15, "ad_overlay": false, "ad_width_ratio": 0.2, "ad_height_ratio": 0.2,
            "mediaUrl": "${StandIns.baseUrl}images/2e7d32/640x360.png", "mimeType": "image/png",
            "ad_impression": "${StandIns.baseUrl}api/v2/banners/$adId/impression"}}""".toByteArray(), 0, false)
        disconnect()
        close()
    }

    // test/state lists the ad impressions the server received, in order.
    private fun impressions() = JsonParser.parseString(StandIns.call("GET", "test/state")).asJsonObject["ad_events"].asJsonArray
        .map { it.asJsonObject["adId"].asInt }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `logging in connects to the broker, and an L-shape ad for this client or all shows on the channel player, one for another is ignored`() {
        val controller = loginDashboard()
        val dashboard = controller.get()
        connectedService()
        val ads = lShapeAds(dashboard.application)
        dashboard.window.decorView.withText("News One", clickable = true)!!.performClick()
        val player = startedPlayer(dashboard)
        // The dashboard is stopped, so only the player is in the foreground.
        controller.pause().stop() // the player now covers the dashboard

        // An ad with a null client id is addressed to every device.
        publish("/emmg/ads", null, 3)
        StandIns.waitUntil { impressions() == listOf(3) }
        assertNotNull(player.findViewById<ImageView>(R.id.adImageView).drawable)
        val bottom = player.findViewById<View>(R.id.bottom_guideline).layoutParams as ConstraintLayout.LayoutParams
        // While the ad shows, the picture's bottom guide sits at 0.8.
        assertEquals(0.8f, bottom.guidePercent, 0.001f)
        // The ad frames the shrunk picture as an L: it shows left of and below it, and the picture's area shows the player.
        val container = player.findViewById<View>(R.id.playerContainerView)
        val frame = player.findViewById<View>(R.id.playerView).parent as View
        val screen = Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888)
        container.draw(Canvas(screen))
        val ad = Color.parseColor("#2e7d32")
        // This samples the middle of the area left of the picture. With the frame's left at 96 and
        // its bottom at 216, the point is (48, 108).
        assertEquals(ad, screen.getPixel(frame.left / 2, frame.bottom / 2))
        // The second sample is halfway between the frame's bottom and the container's bottom.
        assertEquals(ad, screen.getPixel(frame.right / 2, (frame.bottom + container.height) / 2))
        // The centre of the frame shows the player, not the ad colour.
        assertNotEquals(ad, screen.getPixel((frame.left + frame.right) / 2, frame.bottom / 2))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)) // its display time
        // Once the display time is over, the guide is back at 1 and the image is cleared.
        assertEquals(1f, bottom.guidePercent, 0f)
        assertNull(player.findViewById<ImageView>(R.id.adImageView).drawable)

        // Ad 4 goes to another client id and is ignored; ad 5 goes to this device's id.
        publish("androidbox", "Sam Roe", 4)
        publish("androidbox", "Alex Doe", 5)
        StandIns.waitUntil { impressions() == listOf(3, 5) }
        // The broadcasts match the impressions: 3 and 5, each once.
        assertEquals(listOf(3, 5), ads)
    }

    @Test
    fun `an MQTT message is handled once after the dashboard was stopped and started again`() {
        val controller = loginDashboard()
        connectedService()
        val ads = lShapeAds(controller.get().application)
        controller.pause().stop().restart().resume() // restart() starts it again
        publish("androidbox", null, 6)
        publish("androidbox", null, 7)
        // The test waits for the last ad and then compares the whole list, so a duplicate of ad 6
        // would show up.
        StandIns.waitUntil { ads.contains(7) }
        assertEquals(listOf(6, 7), ads)
    }

    @Test
    fun `LocalMQTTService pointed at this machine's broker connects, receives on its topic and disconnects`() {
        fun logged(text: String) = ShadowLog.getLogsForTag("MQTTService").any { it.msg == text }
        // The broker address is set before connect.
        val local = LocalMQTTService().apply { serverUri = "tcp://127.0.0.1:${StandIns.mqttPort}" }
        local.connect(RuntimeEnvironment.getApplication(), "ott-local", "local/test")
        // Waiting for the subscription as well means the message below is not sent before the
        // service listens.
        StandIns.waitUntil { local.isConnected() && logged("Subscribed to topic 'local/test'") }
        MqttClient("tcp://127.0.0.1:${StandIns.mqttPort}", "operator-console", MemoryPersistence()).run {
            connect()
            publish("local/test", "hello".toByteArray(), 0, false)
            disconnect()
            close()
        }
        StandIns.waitUntil { logged("MessageArrived: hello from topic: local/test") }
        local.destroy()
        // The broker's own log confirms the disconnect.
        StandIns.waitUntil { "Client ott-local disconnected." in StandIns.brokerLog.readText() }
    }
}
