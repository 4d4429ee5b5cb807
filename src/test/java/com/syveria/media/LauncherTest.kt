/*
 * Tests that the login activity takes one of two paths depending on the stored session. With no
 * access token it shows the set-top-box and mobile-number form. Once a token is in Prefs, a new
 * instance of the activity starts the dashboard instead of showing the form.
 */
package com.syveria.media

import android.widget.EditText
import com.syveria.android.sdk.prefs.Prefs
import com.syveria.media.ui.activity.OttLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    /**
     * StandIns.attach runs before every test, so each one starts from the same test environment.
     */
    @Before
    fun setUp() = StandIns.attach()

    @Test
    fun `launcher shows the login form, and the dashboard once a session is stored`() {
        val login = Robolectric.buildActivity(OttLoginActivity::class.java).setup().get()
        // The form may appear only after setup has finished its work, so the test waits for the
        // STB field before checking the other one.
        StandIns.waitUntil { login.findViewById<EditText>(R.id.inputSTB) != null }
        assertNotNull(login.findViewById<EditText>(R.id.inputMobileNumber))

        // The token is written directly under the key the activity reads, so no network login is
        // needed for the second instance.
        Prefs.putString("syveria_authAccessToken", "stored")
        val again = Robolectric.buildActivity(OttLoginActivity::class.java).setup().get()
        // This checks the intent the activity started, not that the dashboard actually ran. The !!
        // fails the test if that intent names no explicit component.
        assertEquals(DashboardActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
