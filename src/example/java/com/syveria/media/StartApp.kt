/*
 * Launches the app's login activity under Robolectric, follows the activity it starts, lets queued
 * work run, then draws the window into a PNG and prints the texts a user would see.
 */
package com.syveria.media

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syveria.android.sdk.SyveriaApp
import com.syveria.media.ui.activity.OttLoginActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as the device would, with Robolectric as the host: the manifest's ConfigApplication, then the
 * launcher activity, pointed at the stand-in backend given by -Dapi (README: "Start the app").
 * Saves what the screen shows to target/start/screen.png and prints its visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // Paths are appended to this base, so it must end with a slash.
        val api = System.getProperty("api", "http://127.0.0.1:8094/")
        SyveriaApp.setSyveriaUrl(api)
        // The %s keeps room for the username; the run fails here if no installation config or
        // payment portal is loaded.
        SyveriaApp.getInstallationConfig()!!.paymentPortal!!.url = api + "membership/%s/payment"
        var activity: Activity = Robolectric.buildActivity(OttLoginActivity::class.java).setup().get()
        // Only the first started activity is followed, and it is built with the intent it was
        // started with, so its extras arrive.
        shadowOf(activity).nextStartedActivity?.let { activity = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get() }
        // Fifty rounds of idling with 20 ms pauses give posted and background work about a second
        // to settle before the screen is drawn.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start").mkdirs()
        File("target/start/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${activity.javaClass.simpleName} saved to target/start/screen.png; visible texts:")
        fun texts(v: View) {
            // A hidden view hides its whole subtree, so nothing below it is printed.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && (v.text.isNotBlank() || v.hint != null)) println("  ${v.text.ifBlank { "[${v.hint}]" }}")
            if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i))
        }
        texts(root)
    }
}
