/*
 * Base activity that gives subclasses shared helpers for the action bar title and up button,
 * simple alert dialogs, a red error snackbar, and logging out to the login screen. The action bar
 * helpers use safe calls, so they do nothing when the activity has no support action bar. The up
 * button is routed to back navigation in onOptionsItemSelected.
 */
package com.syveria.media.base

import android.app.TaskStackBuilder
import android.content.Intent
import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.syveria.android.sdk.modules.repository.SyveriaAuthRepository
import com.syveria.media.R
import com.syveria.media.ui.activity.OttLoginActivity

abstract class AppCoreActivity : AppCompatActivity() {

    fun toolbarTitle(title: String?) {
        supportActionBar?.title = title
    }

    fun showBackNavigationButton(isShow: Boolean) {
        if (isShow) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    fun dialogMessage(title: String?, message: String?) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("Ok", null)
            .create().show()
    }

    fun successDialog(title: String?, message: String?) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("Dismiss", null)
            .create().show()
    }

    fun snakeBarError(message: String?) {
        if (window != null) {
            val contextView = window.decorView.findViewById<View>(android.R.id.content)
            // Callers must pass a non-null message, because the !! throws otherwise.
            val snackbar = Snackbar.make(contextView, message!!, Snackbar.LENGTH_SHORT)
            val snackBarView = snackbar.view
            snackBarView.setBackgroundColor(Color.parseColor("#DA4336"))
            // Limiting the text to three lines lets longer error messages wrap.
            val textView = snackBarView.findViewById<TextView>(R.id.snackbar_text)
            textView.maxLines = 3
            textView.setTextColor(Color.WHITE)
            snackbar.show()
        }
    }

    fun doLogOut(message: String?) {
        // The repository is logged out first, before the login screen is started.
        SyveriaAuthRepository().logOut()

        val intent = Intent(this, OttLoginActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK removes the existing activities, so back cannot return to
            // signed-in screens, and the sessionError extra carries the message to the login
            // screen.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("sessionError", message)
        }
        // TaskStackBuilder places any parent activities declared for the login screen beneath it.
        TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        // Home still falls through to super, so the return value comes from the base
        // implementation.
        return super.onOptionsItemSelected(item);
    }
}
