/*
 * Robolectric tests check programme reminders from start to finish: setting one from a channel
 * player's schedule, the stored Realm row and the alarm scheduled from it, the notification the
 * alarm posts, and removing a reminder from either the player or the Reminders tab. Each test logs
 * in and opens the dashboard through shared helpers, and tearDown closes what they opened.
 * Reminders are read straight from Realm, and alarms and notifications through Robolectric's
 * shadows. After each UI action the main looper is idled, so that dialogs, lists and alarms are
 * updated before the asserts run.
 */
package com.syveria.media

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.squareup.picasso.Picasso
import com.syveria.android.sdk.api.RealmController
import com.syveria.android.sdk.api.model.db.EpgChannelProgramDio
import com.syveria.media.ui.activity.ChannelPlayerActivity
import com.syveria.media.ui.utils.AlarmReceiver
import java.lang.ref.WeakReference
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class ReminderTest {
    @Before
    fun setUp() = StandIns.attach()

    @After
    fun tearDown() = closeAll()

    /**
     * A getter, so each use returns the shadow of the current test application's AlarmManager.
     */
    private val alarms get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))

    /**
     * Reads every EpgChannelProgramDio row, so the count is taken across all channels and not just
     * the one that is open.
     */
    private fun reminders() = RealmController.getInstance()!!.realm.where(EpgChannelProgramDio::class.java).findAll()

    /**
     * Runs only the tasks that are already due; it does not move the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens Kids Fun from the dashboard's grid. */
    private fun DashboardActivity.kidsFun() = window.decorView.withText("Kids Fun", clickable = true)!!.performClick()
        .let { startedPlayer(this).apply { StandIns.waitUntil { channelName() == "Kids Fun" } } }

    /** Taps the bell of tomorrow's first programme. */
    private fun ChannelPlayerActivity.bellOfTomorrowsFirst() {
        // The tab at index 2 lists tomorrow's programmes, and idling lets its list bind rows
        // before the first child is read.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        idle()
        findViewById<SuperRecyclerView>(R.id.list).recyclerView.getChildAt(0).findViewById<View>(R.id.btnNotification).performClick()
        idle()
    }

    /** Sets a reminder five minutes before tomorrow's first programme, as the bell's sheet offers. */
    private fun ChannelPlayerActivity.remindTomorrowsFirst() {
        bellOfTomorrowsFirst()
        // The bell opens a sheet, and optionOne on it sets the reminder five minutes ahead.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.optionOne).performClick()
    }

    private fun confirm() {
        // The latest dialog can be either a framework or an AppCompat AlertDialog, so both kinds
        // are handled, and the positive button is clicked on either.
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is AlertDialog -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            else -> (dialog as androidx.appcompat.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        idle()
    }

    @Test
    fun `a reminder is stored, alarmed five minutes before its programme, listed on the Reminders tab, and its row opens the channel`() {
        // After login the dashboard's own controller is used, so the activities it opens are
        // reached through startedPlayer.
        val dashboard = loginDashboard().get()
        dashboard.kidsFun().remindTomorrowsFirst()
        val reminder = reminders().single()
        assertEquals(102, reminder.channelId)
        // The alarm is set five minutes (300_000 ms) before the stored start time, so a programme
        // at 09:00 raises its alarm at 08:55.
        assertEquals(reminder.startTime.time - 5 * 60_000, alarms.scheduledAlarms.single().triggerAtMs)

        dashboard.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_reminders
        idle()
        assertTrue(texts(dashboard.window.decorView).contains(reminder.title))
        dashboard.window.decorView.withText(reminder.title!!, clickable = true)!!.performClick()
        // Checks the extras on the intent that was started, before the player built from it is
        // looked at.
        assertEquals(102, shadowOf(dashboard).peekNextStartedActivity().extras!!.get("channel_id"))
        assertEquals("Kids Fun", startedPlayer(dashboard).channelName())
    }

    @Test
    fun `the reminder alarm posts a notification whose tap opens the reminded channel`() {
        val dashboard = loginDashboard().get()
        dashboard.kidsFun().remindTomorrowsFirst()
        // Firing the one scheduled alarm delivers its broadcast, which should post the
        // notification asynchronously.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        val notifications = shadowOf(dashboard.getSystemService(NotificationManager::class.java))
        StandIns.waitUntil { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        assertEquals("Program Reminder", notification.extras.getString(Notification.EXTRA_TITLE))

        // The PendingIntent's saved intent is what a tap would launch, so building the activity
        // from it copies a tap on the notification.
        val tap = shadowOf(notification.contentIntent).savedIntent
        val player = Robolectric.buildActivity(ChannelPlayerActivity::class.java, tap).setup()
            .also { c -> cleanups += { c.destroy() } }.get()
        StandIns.waitUntil { player.channelName() == "Kids Fun" }
    }

    @Test
    fun `a reminder with a channel icon is posted, also when memory is reclaimed while the icon loads`() {
        val app = RuntimeEnvironment.getApplication()
        // Picasso throws if its singleton has already been set, and runCatching lets this line run
        // again in the same process.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) } // as Picasso's own provider sets it up in an app
        // channelId is passed as a String and notificationId as an Int, since the receiver reads
        // the extras with those types.
        app.sendBroadcast(Intent(app, AlarmReceiver::class.java).putExtra("channelId", "102").putExtra("channelName", "Kids Fun")
            .putExtra("title", "Cartoon Hour").putExtra("notificationId", 7).putExtra("icon", StandIns.baseUrl + "images/2e7d32/64x64.png"))
        idle()
        // A weak reference to a new object is cleared only by a garbage collection. Looping until
        // it is null makes sure at least one collection ran while the icon was still loading.
        val probe = WeakReference(Any())
        while (probe.get() != null) System.gc()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Picasso hands over its loaded images in batches, every 200 ms of the clock
        StandIns.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); notifications.allNotifications.isNotEmpty() }
    }

    @Test
    fun `unsetting a reminder, in a channel player or on the Reminders tab, cancels its alarm`() {
        val dashboard = loginDashboard().get()
        dashboard.kidsFun().remindTomorrowsFirst()
        // Opening Kids Fun again shows the reminder set before, so its bell now asks whether to
        // remove it.
        val again = dashboard.kidsFun()
        again.bellOfTomorrowsFirst()
        confirm()
        assertEquals(0, reminders().size)
        assertEquals(0, alarms.scheduledAlarms.size)

        again.remindTomorrowsFirst()
        // Setting the reminder again puts back exactly one alarm, so cancelling it from the
        // Reminders tab below has something to remove.
        assertEquals(1, alarms.scheduledAlarms.size)
        dashboard.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_reminders
        idle()
        // The Reminders tab lists the single reminder, so its first row is the one to remove.
        dashboard.findViewById<SuperRecyclerView>(R.id.list).recyclerView.getChildAt(0)
            .findViewById<View>(R.id.btnNotification).performClick()
        confirm()
        assertEquals(0, reminders().size)
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun `the Reminders tab still lists the reminders when the dashboard is created again, as on a rotation`() {
        val controller = loginDashboard()
        controller.get().kidsFun().remindTomorrowsFirst()
        controller.get().findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_reminders
        idle()
        // The recreated dashboard should get its list from the stored reminders and not from the
        // old activity's state.
        val again = recreated(controller)
        assertEquals(1, again.findViewById<SuperRecyclerView>(R.id.list).adapter.itemCount)
    }
}
