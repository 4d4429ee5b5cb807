/*
 * Turns sensor angle callbacks into requested screen orientations for a FragmentActivity, but only
 * while the system auto-rotate setting is on. Each callback checks that setting, snaps the angle
 * to a right angle, then requests portrait, reverse landscape, reverse portrait or landscape. Two
 * lock flags block changes: the landscape lock skips the angles 0 and 180, and the portrait lock
 * skips 90 and 270. Setting one lock through its setter clears the other, and a change that goes
 * through clears the lock named after the orientation just chosen. Callbacks arrive only after the
 * inherited enable() is called.
 */
package com.syveria.android.sdk.player.listeners

import android.content.pm.ActivityInfo
import android.provider.Settings
import android.util.Log
import android.view.OrientationEventListener

import androidx.fragment.app.FragmentActivity

import kotlin.math.abs

class ExoplayerOrientationListener(private val context: FragmentActivity) :
    OrientationEventListener(context) {

    /**
     * While true, angles that snap to 0 or 180 leave the requested orientation alone, which keeps
     * a landscape screen in landscape.
     */
    private var orientationLandscapeLocked: Boolean = false
    /**
     * While true, angles that snap to 90 or 270 leave the requested orientation alone, which keeps
     * a portrait screen in portrait.
     */
    private var orientationPortraitLocked: Boolean = false

    /**
     * At most one lock is set after this call, since the portrait lock is always cleared.
     */
    fun setOrientationLandscapeLocked(orientationLandscapeLocked: Boolean) {
        this.orientationLandscapeLocked = orientationLandscapeLocked
        this.orientationPortraitLocked = false
    }

    fun setOrientationPortraitLocked(orientationPortraitLocked: Boolean) {
        this.orientationPortraitLocked = orientationPortraitLocked
        this.orientationLandscapeLocked = false
    }

    companion object {
        private const val TAG = "Orientation"
    }

    override fun onOrientationChanged(originalOrientation: Int) {

        // With auto-rotate off, angles are ignored entirely, so neither lock flag changes either.
        if (!autoRotateOrientation()) {
            return
        }

        // Snap angles within 10 degrees of a right angle to that angle
        val orientation = when {
            // Angles snap to the nearest right angle, so 84 becomes 90 and 355 becomes 0. An angle
            // like 45, or ORIENTATION_UNKNOWN (-1, device flat), falls through and matches no branch
            // below, which leaves the orientation unchanged.
            originalOrientation in 0..9 || originalOrientation > 350 -> 0
            abs(originalOrientation - 90) < 10 -> 90
            abs(originalOrientation - 180) < 10 -> 180
            abs(originalOrientation - 270) < 10 -> 270
            else -> originalOrientation
        }

        // Example: 85 snaps to 90, and with the portrait lock unset this requests reverse
        // landscape and clears the landscape lock.
        when (orientation) {
            0 -> {
                if (orientationLandscapeLocked) {
                    Log.v(TAG, "Landscape Locked!")
                } else {
                    context.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    orientationPortraitLocked = false
                }
            }
            90 -> {
                if (orientationPortraitLocked) {
                    Log.v(TAG, "Portrait Locked!")
                } else {
                    context.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    orientationLandscapeLocked = false
                }
            }
            180 -> {
                if (orientationLandscapeLocked) {
                    Log.v(TAG, "Landscape Locked!")
                } else {
                    context.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    orientationPortraitLocked = false
                }
            }
            270 -> {
                if (orientationPortraitLocked) {
                    Log.v(TAG, "Portrait Locked!")
                } else {
                    context.requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    orientationLandscapeLocked = false
                }
            }
        }
    }

    /**
     * A missing setting reads as 0, so only a stored value of exactly 1 counts as enabled.
     */
    fun autoRotateOrientation(): Boolean {
        val isRotationAllowed = Settings.System.getInt(
            context.contentResolver,
            Settings.System.ACCELEROMETER_ROTATION,
            0
        )
        return isRotationAllowed == 1
    }

}
