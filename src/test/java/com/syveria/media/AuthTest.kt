/*
 * Drives the login, sign-up, account and password screens under Robolectric and checks both the UI
 * and the server's recorded state. That state is read back through test/state as JSON with a
 * subscribers array and a sessions count. setUp runs StandIns.attach before each test. launcher
 * waits for the login form, and the helpers type into fields, read text and visibility, and pop
 * the next started activity. The last test covers how the installation device ID is made after a
 * first attempt fails.
 */
package com.syveria.media

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syveria.android.sdk.SyveriaApp
import com.syveria.android.sdk.appConfig
import com.syveria.android.sdk.authAccount
import com.syveria.android.sdk.base.SyveRiaInstallation
import com.syveria.android.sdk.modules.repository.SyveriaAuthRepository
import com.syveria.android.sdk.prefs.Prefs
import com.syveria.media.ui.activity.ChangePasswordActivity
import com.syveria.media.ui.activity.EditAccountActivity
import com.syveria.media.ui.activity.OttLoginActivity
import java.io.File
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = StandIns.attach()

    private fun open(intent: Intent? = null) = Robolectric.buildActivity(OttLoginActivity::class.java, intent).setup().get()
    /**
     * Tests wait for btnSubmit so that the field lookups that follow do not come back null.
     */
    private fun launcher(intent: Intent? = null) = open(intent).also { a -> StandIns.waitUntil { a.findViewById<View>(R.id.btnSubmit) != null } }

    private fun android.app.Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun android.app.Activity.text(id: Int) = findViewById<TextView>(id)
    private fun android.app.Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * nextStartedActivity removes the intent it returns, so waits use peekNextStartedActivity and
     * leave the intent for this call.
     */
    private fun android.app.Activity.started() = shadowOf(this).nextStartedActivity?.component?.className

    private fun state(): JsonObject = JsonParser.parseString(StandIns.call("GET", "test/state")).asJsonObject
    /**
     * first throws NoSuchElementException when no subscriber has that id, which fails the test.
     */
    private fun subscriber(id: Int) = state().getAsJsonArray("subscribers").map { it.asJsonObject }.first { it["id"].asInt == id }

    @Test
    fun `launcher login shows the server's refusal, then stores the session, opens the dashboard and survives a restart`() {
        val login = launcher()
        // The forgot-password detour and back press check that the form comes back usable before
        // any login is tried.
        login.text(R.id.textForgotPassword).performClick()
        val nav = Navigation.findNavController(login, R.id.nav_host_fragment)
        StandIns.waitUntil { nav.currentDestination?.id == R.id.navigation_forgot_password }
        login.onBackPressed()
        StandIns.waitUntil { login.findViewById<View>(R.id.btnSubmit) != null }

        login.type(R.id.inputSTB, "STB1001")
        login.type(R.id.inputMobileNumber, "0000000")
        login.text(R.id.btnSubmit).performClick()
        // 0000000 matches no subscriber for STB1001, so the server's message is shown as sent and
        // nothing is stored.
        StandIns.waitUntil { login.shown(R.id.textSessionError) }
        assertEquals("Unknown STB ID or mobile number.", login.text(R.id.textSessionError).text.toString())
        assertFalse(SyveriaAuthRepository().isAuthorised())

        login.type(R.id.inputMobileNumber, "5550101")
        login.text(R.id.btnSubmit).performClick()
        StandIns.waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(DashboardActivity::class.java.name, login.started())
        assertEquals("alex", authAccount()?.username)
        assertEquals("Stand-in Operator", appConfig(false)?.oms_operator)
        // One recorded session shows the second submit logged in exactly once.
        assertEquals(1, state()["sessions"].asInt)

        // A fresh login activity with the stored session must forward during setup, with no wait;
        // this is the restart named in the test.
        assertEquals(DashboardActivity::class.java.name, open().started())
    }

    @Test
    fun `sign up creates the subscriber and opens the dashboard`() {
        val login = launcher()
        login.text(R.id.btnSignup).performClick()
        // The voucher field is the cue that the sign-up form is showing.
        StandIns.waitUntil { login.findViewById<View>(R.id.inputVoucherCode) != null }
        login.type(R.id.input_name, "Kim Poe")
        login.type(R.id.input_mobile_no, "5550199000")
        login.type(R.id.inputEmail, "kim@example.com")
        login.type(R.id.inputPassword, "secret3")
        login.type(R.id.inputConfirmPassword, "secret3")
        login.text(R.id.btnSubmit).performClick()
        StandIns.waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(DashboardActivity::class.java.name, login.started())
        // The new subscriber is expected to take id 3 and username user3 in the server's state.
        assertEquals("Kim Poe", subscriber(3)["name"].asString)
        assertEquals("user3", authAccount()?.username)
    }

    @Test
    fun `authOrFail keeps a matching stored account and logs any other in`() {
        StandIns.login("STB1001", "5550101")
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // Here alex, the stored username, and its matching number count as the stored account. The
        // started intent goes to a fresh login activity, which forwards at once without adding a
        // session.
        OttLoginActivity.authOrFail(host, "alex", "5550101")
        assertEquals(DashboardActivity::class.java.name, open(shadowOf(host).nextStartedActivity).started())
        assertEquals(1, state()["sessions"].asInt)

        // Different credentials must go through a real login, so this time the test waits before
        // checking that sam is signed in.
        OttLoginActivity.authOrFail(host, "STB1002", "5550102")
        val other = open(shadowOf(host).nextStartedActivity)
        StandIns.waitUntil { shadowOf(other).peekNextStartedActivity() != null }
        assertEquals(DashboardActivity::class.java.name, other.started())
        assertEquals("sam", authAccount()?.username)
    }

    @Test
    fun `a session the server refuses logs out to the launcher, which shows why`() {
        // A token the server will not accept, written straight into prefs so that the dashboard's
        // session check is refused.
        Prefs.putString("syveria_authAccessToken", "stale")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        StandIns.waitUntil { shadowOf(dashboard).peekNextStartedActivity() != null }
        assertFalse(SyveriaAuthRepository().isAuthorised())

        val login = launcher(shadowOf(dashboard).nextStartedActivity)
        // The launcher opened after logout must stay put and show why, rather than forwarding.
        assertNull(login.started())
        assertTrue(login.shown(R.id.textSessionError))
        assertEquals(login.getString(R.string.error_session_unauthorised), login.text(R.id.textSessionError).text.toString())
    }

    @Test
    fun `a gateway error with no body on the dashboard's session check shows an error and keeps the session`() {
        StandIns.login("STB1001", "5550101")
        // The session from login stays in place while every call now gets a 502 with no body.
        SyveriaApp.setSyveriaUrl(StandIns.answering(502))
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        StandIns.waitUntil { dashboard.shown(R.id.contentView) }
        assertTrue(SyveriaAuthRepository().isAuthorised())
        // No started activity shows the 502 did not take the logout path.
        assertNull(dashboard.started())
    }

    /** Points the app at a server that refuses with a 2xx reply whose status is false, and its [message]. */
    private fun refusedWith(message: String) = SyveriaApp.setSyveriaUrl(StandIns.answering(200, """{"status": false, "message": "$message"}"""))

    @Test
    fun `edit account sends the new details to the server`() {
        StandIns.login("STB1001", "5550101")
        val edit = Robolectric.buildActivity(EditAccountActivity::class.java).setup().get()
        edit.type(R.id.inputName, "Alex Smith")
        edit.type(R.id.inputMobileNo, "5550101999")
        edit.type(R.id.inputEmail, "alex@smith.example")
        // Set after the form is filled, so only the submit meets the refusal.
        refusedWith("Email address is taken.")
        edit.text(R.id.btnSubmit).performClick()
        StandIns.waitUntil { edit.shown(R.id.textSessionError) }
        assertEquals("Email address is taken.", edit.text(R.id.textSessionError).text.toString())

        SyveriaApp.setSyveriaUrl(StandIns.baseUrl)
        edit.text(R.id.btnSubmit).performClick()
        // Loading hiding again marks the end of the save, before the server state is read.
        StandIns.waitUntil { !edit.shown(R.id.loading) }
        val alex = subscriber(1)
        assertEquals(listOf("Alex Smith", "5550101999", "alex@smith.example"), listOf("name", "mobile_no", "email").map { alex[it].asString })
    }

    @Test
    fun `change password shows the server's refusal of a wrong current password, and changes it with the right one`() {
        StandIns.login("STB1001", "5550101")
        val change = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        change.type(R.id.inputCurrentPassword, "wrong")
        change.type(R.id.inputNewPassword, "newsecret")
        change.type(R.id.inputConfirmPassword, "newsecret")
        change.text(R.id.btnSubmit).performClick()
        StandIns.waitUntil { change.shown(R.id.textSessionError) }
        assertEquals("Current password is incorrect.", change.text(R.id.textSessionError).text.toString())
        assertEquals("secret101", subscriber(1)["password"].asString)
        refusedWith("Password is too weak.")
        change.text(R.id.btnSubmit).performClick()
        // The error view is already visible, so the wait looks for the new text instead.
        StandIns.waitUntil { change.text(R.id.textSessionError).text.toString() == "Password is too weak." }

        SyveriaApp.setSyveriaUrl(StandIns.baseUrl)
        change.type(R.id.inputCurrentPassword, "secret101")
        change.text(R.id.btnSubmit).performClick()
        StandIns.waitUntil { !change.shown(R.id.loading) }
        assertEquals("newsecret", subscriber(1)["password"].asString)
        assertEquals("Password changed.", ShadowToast.getTextOfLatestToast()) // confirmed, and the screen closes
        assertTrue(change.isFinishing)
    }

    @Test
    fun `a device ID that cannot be made at first launch is made at the next launch, not left empty`() {
        // A first launch: no installation file yet, and a new process (nothing cached)
        fun launch(): String {
            ReflectionHelpers.setStaticField(SyveRiaInstallation::class.java, "sID", null)
            return SyveRiaInstallation.getSecureTVID(app)
        }
        File(app.filesDir, "INSTALLATION").delete()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, null)
        // With no ANDROID_ID, the first launch must throw rather than return or keep an empty ID.
        assertThrows(RuntimeException::class.java) { launch() }
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5eed0fd0e7ce1d01")
        // The next launch derives the ID from ANDROID_ID as an uppercase name-based UUID of its
        // bytes. This also shows the failed attempt left no file or cached value behind.
        assertEquals(UUID.nameUUIDFromBytes("5eed0fd0e7ce1d01".toByteArray()).toString().uppercase(), launch())
    }
}
