/*
 * Drives the dashboard's settings tab under Robolectric against the local backend and broker that
 * StandIns starts. Every test first resets the backend and the local store and signs a subscriber
 * in. It then builds the dashboard through settings(), which returns the preference fragment only
 * once it has resumed. Results are read back from three places: the intents that Robolectric's
 * shadows record as started, the latest dialog, and the backend's test/state document, which
 * packages() narrows to one subscriber's package list. Work that finishes on other threads or over
 * the network is awaited with StandIns.waitUntil, which keeps the main looper running while it
 * polls.
 */
package com.syveria.media

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.syveria.android.sdk.SyveriaApp
import com.syveria.android.sdk.api.model.PackagePlan
import com.syveria.android.sdk.listeners.TaskListener
import com.syveria.android.sdk.liveTargetOffsetMs
import com.syveria.android.sdk.modules.repository.SyveriaAuthRepository
import com.syveria.android.sdk.playerBufferForPlaybackAfterRebufferMs
import com.syveria.android.sdk.playerBufferForPlaybackMs
import com.syveria.android.sdk.playerMaxBufferMs
import com.syveria.android.sdk.playerMinBufferMs
import com.syveria.android.sdk.prefs.Prefs
import com.syveria.media.ui.activity.OttLoginActivity
import com.syveria.media.ui.activity.WebPaymentActivity
import com.syveria.media.ui.fragment.SettingsPreferenceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Kept so that a test can drive the lifecycle later; the voucher test destroys the activity
     * with it. Being lateinit, it throws if read before settings() has run.
     */
    private lateinit var controller: ActivityController<DashboardActivity>
    /**
     * Set together with controller; tests read the intents it started from its shadow.
     */
    private lateinit var dashboard: DashboardActivity

    @Before
    fun setUp() {
        // Order matters: attach resets the backend and the Realm store and sets the app's URLs,
        // and login then needs that state to sign in the subscriber that packages() and the
        // account entries rely on.
        StandIns.attach()
        StandIns.login()
    }

    /** The dashboard with its settings tab chosen in the bottom navigation. */
    private fun settings(): SettingsPreferenceFragment {
        // setup() takes the activity through create, start, resume and visible, but the navigation
        // view is not assumed present yet, so the next line polls for it.
        controller = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        dashboard = controller.get()
        StandIns.waitUntil { dashboard.findViewById<View>(R.id.navView) != null }
        // Setting selectedItemId runs the navigation listener as a tap would, which brings in the
        // settings destination.
        dashboard.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_settings_fragment
        // Assigned inside the wait's lambda, so the value returned is the one from the check that
        // succeeded.
        var found: SettingsPreferenceFragment? = null
        StandIns.waitUntil {
            // The search covers child managers because the fragment can sit below a host fragment
            // rather than in the activity's own list.
            found = all(dashboard.supportFragmentManager.fragments).filterIsInstance<SettingsPreferenceFragment>().firstOrNull()
            // The wait requires resumed, not merely found, so the fragment has passed its whole
            // startup before preferences are read.
            found?.isResumed == true
        }
        // Never null here: waitUntil returns only after the predicate held, and otherwise it
        // throws on timeout.
        return found!!
    }

    /**
     * Flattens depth first: the given list, then everything in each fragment's child manager, at
     * any depth. For example, [Host] whose child manager holds [Settings] yields [Host, Settings].
     */
    private fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }

    /**
     * The !! makes a missing key fail at the lookup, before any assertion about that entry runs.
     */
    private fun SettingsPreferenceFragment.pref(key: String) = findPreference<Preference>(key)!!

    /** The packages that the backend holds for the signed-in subscriber (alex, id 1). */
    private fun packages() = JsonParser.parseString(StandIns.call("GET", "test/state")).asJsonObject["subscribers"].asJsonArray
        .single { it.asJsonObject["id"].asInt == 1 }.asJsonObject["packages"].toString()

    /** Runs [block] on a thread of its own, as WebView runs its JavaScript bridge, and passes on what it throws. */
    private fun onBridgeThread(block: () -> Unit) {
        // Captured rather than left to escape, because an exception on another thread would not
        // fail the JUnit test.
        var thrown: Throwable? = null
        // join() blocks until the thread ends, so the call stays synchronous for the test and the
        // write to thrown is visible after it.
        Thread { try { block() } catch (t: Throwable) { thrown = t } }.apply { start(); join() }
        // Rethrown on the test thread, so an assertion error or crash inside the bridge call fails
        // the test.
        thrown?.let { throw it }
    }

    /**
     * Checks the version summary and which entries are shown, then confirms logout in its dialog
     * and expects the login screen to be started.
     */
    @Test
    fun `settings tab shows the version and account entries, hides the player ones in production, and logs out`() {
        val settings = settings()
        assertEquals("2.0.0", settings.pref("setting_app_version").summary)
        // The key is passed as the assertion message, so a failure names the entry that was
        // hidden.
        listOf("prefs_account_membership", "prefs_redeem_voucher_code", "setting_edit_account", "setting_app_logout")
            .forEach { assertTrue(it, settings.pref(it).isVisible) }
        // Compare the last test, which sets syveria_production to false before building the screen
        // and then sees this entry visible.
        assertFalse(settings.pref("setting_player_settings").isVisible)

        // The click only opens a confirmation dialog; nothing is logged out until its positive
        // button is pressed.
        settings.pref("setting_app_logout").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Logout finishes asynchronously, so a new repository is asked until it reports no session
        // before the started screen is checked.
        StandIns.waitUntil { !SyveriaAuthRepository().isAuthorised() }
        // nextStartedActivity takes the intent off Robolectric's queue, so it can be read only
        // once.
        assertEquals(OttLoginActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
    }

    @Test
    fun `membership opens the payment portal of the signed-in user`() {
        // The entry is expected to start the web payment screen, passing the portal URL with the
        // user name in place of the %s that attach() put in the template.
        settings().pref("prefs_account_membership").performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(WebPaymentActivity::class.java.name, intent.component!!.className)
        assertEquals(StandIns.baseUrl + "membership/alex/payment", intent.getStringExtra("url"))
    }

    /**
     * Covers two paths: a payment request from the page must reach a registered listener and start
     * billing without granting anything, and each purchase callback must show its message in a
     * dialog whose OK closes the screen.
     */
    @Test
    fun `portal bridge hands the plan to billing, which grants nothing, and its purchase results close the screen`() {
        val url = StandIns.baseUrl + "membership/alex/payment"
        // Each call builds a fresh payment screen through its whole lifecycle, with the portal
        // address in the url extra.
        fun open() = Robolectric.buildActivity(WebPaymentActivity::class.java, Intent().putExtra("url", url)).setup().get()
        // Fetches the object that the activity registered on its WebView under the name android,
        // through Robolectric's WebView shadow; the cast fails if some other type was registered.
        fun bridge(a: Activity) = shadowOf(a.findViewById<WebView>(R.id.webView))
            .getJavascriptInterface("android") as WebPaymentActivity.WebAppInterface

        // The page's Subscribe button hands its plan to the bridge; the app's own listener starts Play billing.
        val plan = Regex("data-plan='([^']*)'").find(StandIns.call("GET", "membership/alex/payment"))!!.groupValues[1]
        // Records every plan the listener receives; the assertion below expects exactly one.
        val handed = mutableListOf<PackagePlan>()
        // Only onPaymentRequest is overridden, and it never calls its TaskListener, so this
        // listener just records the plan.
        val seen = object : SyveriaApp.OnSubscriberChangeListener {
            override fun onPaymentRequest(activity: Activity, packagePlan: PackagePlan, listener: TaskListener) { handed += packagePlan }
        }
        // Registered before the screen opens and removed in finally, so a failure does not leave
        // it attached for later tests in the same JVM.
        SyveriaApp.registerSubscriberChangeListener(seen)
        val paying = open()
        try {
            // The plan text taken from the page's data-plan attribute goes through the bridge off
            // the main thread, as WebView would call it.
            onBridgeThread { bridge(paying).handlePaymentRequest(plan) }
        } finally {
            SyveriaApp.unRegisterSubscriberChangeListener(seen)
        }
        // Work the bridge posted to the main thread runs here; the assertions below would
        // otherwise see nothing delivered yet.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails on zero deliveries as well as on duplicates; the pair compares the plan's
        // code and package type.
        assertEquals("LIVE_PLUS" to "channel-packages", handed.single().let { it.code to it.packageType })
        // Read from the application's shadow, which records every registered receiver with its
        // intent filter.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers
            .any { it.intentFilter.hasAction("com.android.vending.billing.PURCHASES_UPDATED") }) // Play billing was started
        // The request alone must not close the payment screen.
        assertFalse(paying.isFinishing)
        // The backend still lists no packages, so handing over the plan granted nothing.
        assertEquals("[]", packages())

        // Each pair holds a dialog message and the bridge method to call; the extension-function
        // type lets each lambda call the interface's methods on the bridge directly.
        for ((message, call) in listOf<Pair<String, WebPaymentActivity.WebAppInterface.(String) -> Unit>>(
            "Live Plus is now active." to { onPurchaseSuccessful(it) }, "No payment was recorded." to { onPurchaseFailed(it) })) {
            // A new screen for each case, because the previous one is finishing once its dialog
            // has been confirmed.
            val screen = open()
            // The JSON carries a title and a message, and only the message is checked in the
            // dialog text below.
            onBridgeThread { bridge(screen).call("""{"title":"Purchase","message":"$message"}""") }
            // Runs the dialog creation that the bridge call posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(message, dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            // Pressing OK is what closes the screen; the wait below throws on timeout if it never
            // starts finishing.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            StandIns.waitUntil { screen.isFinishing }
        }
    }

    /**
     * Drives one dialog through three outcomes. An unknown code shows an error, and an added code
     * is granted once and then refused as used. A submit whose screen is destroyed before the
     * reply still grants the package on the backend.
     */
    @Test
    fun `voucher dialog refuses an unknown code and redeems an added one once, also when the user leaves before the answer`() {
        val settings = settings()
        // Opens the voucher dialog, submits the code and waits for either outcome: the dialog
        // closing on success or its error text appearing. It returns the error view, which matters
        // only on failure.
        fun redeem(code: String): View {
            settings.pref("prefs_redeem_voucher_code").performClick()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            dialog.findViewById<EditText>(R.id.inputCode).setText(code)
            dialog.findViewById<View>(R.id.btnSubmit).performClick()
            StandIns.waitUntil { !dialog.isShowing || dialog.findViewById<View>(R.id.errorTextView).visibility == View.VISIBLE }
            return dialog.findViewById(R.id.errorTextView)
        }
        // NOPE was never added on the backend, so the dialog stays open with its error visible.
        assertEquals("Voucher code is not valid.", (redeem("NOPE") as TextView).text.toString())

        // Test-control call that creates a voucher for LIVE_PLUS; only after this can the code be
        // redeemed.
        StandIns.call("POST", "test/vouchers", """{"package":"LIVE_PLUS","code":"GIFT-7"}""")
        redeem("GIFT-7")
        // Success appears as a new alert dialog, the latest one once the voucher dialog has
        // closed.
        assertEquals("Voucher redeemed: Live Plus is now active.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // The grant is checked in the backend's own state, not only in the app.
        assertEquals("[\"LIVE_PLUS\"]", packages())

        // The same code a second time is refused by the backend with the used-code text.
        assertEquals("Voucher code has already been used.", (redeem("GIFT-7") as TextView).text.toString())

        StandIns.call("POST", "test/vouchers", """{"package":"CINEMA","code":"GIFT-8"}""")
        // Driven by hand this time, so the dialog can be dismissed and the activity destroyed
        // while the request is still pending.
        settings.pref("prefs_redeem_voucher_code").performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.inputCode).setText("GIFT-8")
        dialog.findViewById<View>(R.id.btnSubmit).performClick()
        // Dismissed right after submitting; the looper has not run since, so no reply has been
        // handled yet.
        dialog.dismiss()
        // The lifecycle steps run in order; afterwards the fragment is detached, as the next line
        // checks.
        controller.pause().stop().destroy() // the user leaves before the server answers
        assertFalse(settings.isAdded)
        // The dismissed dialog's views still exist; its loading indicator turning GONE shows the
        // reply was handled with no fragment attached.
        StandIns.waitUntil { dialog.findViewById<View>(R.id.loading).visibility == View.GONE }
        // The second grant follows the first in the backend's list, and handling the late reply
        // did not fail the test.
        assertEquals("[\"LIVE_PLUS\",\"CINEMA\"]", packages())
    }

    @Test
    fun `renew subscription sets up billing, which answers unpaid`() {
        // Collects only messages logged under the Billing tag.
        val billing = mutableListOf<String>()
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { if (tag == "Billing") billing += message }
        }
        // Planted before the screen is built, so the first log of billing setup is caught.
        Timber.plant(tree)
        try {
            settings()
            // Billing setup starts when the settings screen appears, without any click; the wait
            // ends at the first Billing message.
            StandIns.waitUntil { billing.isNotEmpty() }
        } finally {
            // Uprooted in finally because Timber's planted trees are global and would otherwise
            // keep collecting in later tests.
            Timber.uproot(tree)
        }
        // Exactly one message, Initialized, and no purchase result.
        assertEquals(listOf("Initialized"), billing)
        // Setting up billing granted no package.
        assertEquals("[]", packages())
    }

    @Test
    fun `player settings are stored under the keys the player reads`() {
        // Set before settings() builds the screen, so the player entry is expected to be shown.
        Prefs.putBoolean("syveria_production", false)
        val settings = settings()
        assertTrue(settings.pref("setting_player_settings").isVisible)
        // Values are strings because EditTextPreference stores text.
        val values = mapOf("playerMinBufferMs" to "15000", "playerMaxBufferMs" to "60000", "playerBufferForPlaybackMs" to "1500",
            "playerBufferForPlaybackAfterRebufferMs" to "3000", "liveTargetOffsetMs" to "7000")
        // Setting text saves the value under the preference's own key.
        values.forEach { (key, value) -> (settings.pref(key) as EditTextPreference).text = value }
        // The SDK getters return Ints read from the same keys, and the map keeps insertion order,
        // so each entry lines up with its getter. For example, "15000" written for
        // playerMinBufferMs must read back as 15000.
        assertEquals(values.values.map { it.toInt() }, listOf(playerMinBufferMs(), playerMaxBufferMs(),
            playerBufferForPlaybackMs(), playerBufferForPlaybackAfterRebufferMs(), liveTargetOffsetMs()))
    }
}
