/*
 * Reads device properties from Build constants, a system property, secure settings and the window
 * manager, and returns strings or a pixel width; no state is kept, so calls may come in any order.
 */
package com.syveria.android.sdk.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import com.syveria.android.sdk.prefs.Prefs

/**
 * DeviceInfo
 * Helper functions to read device properties such as model, device ID and screen width.
 */

 internal class DeviceInfo {
    /**
     * For app name A, stored version 1.2, model M and device d this gives A/1.2 (M, d) Android; an
     * unset version gives A/ (M, d) Android.
     */
    fun userAgent(appName:String) : String = appName + "/" + Prefs.getString("app_version_name",
        "") + " (" + Build.MODEL + ", " + Build.DEVICE + ") Android"

    fun getDeviceModel(): String {
        return Build.MODEL
    }

    fun getDevice(): String {
        return Build.DEVICE
    }
    fun getDeviceProductModel(): String {
        return Build.PRODUCT
    }

    fun getDeviceSDK() : String = "" + Build.VERSION.SDK_INT

    fun getDeviceOS(): String ?{
        return System.getProperty("os.version")
    }

    fun getDeviceId(context: Context?): String {
        return Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun getDeviceWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        // With no default display, metrics keep their initial width of 0.
        display?.getMetrics(metrics)
        return metrics.widthPixels
    }
}
