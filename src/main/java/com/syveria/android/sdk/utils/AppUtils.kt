/*
 * Tracks activities in two plain lists, one for all living activities and one for started ones.
 */
package com.syveria.android.sdk.utils

import android.app.Activity

/**
 * The app's living activities and those started (in the foreground), in the order they came, as
 * SyveriaApp's lifecycle callbacks report them.
 */
object AppUtils {
    private val activities = mutableListOf<Activity>()
    private val foreActivities = mutableListOf<Activity>()

    /**
     * Attaching twice keeps two entries; detach removes only the first match and returns whether
     * one was found.
     */
    fun attachActivity(activity: Activity) = activities.add(activity)
    fun detachActivity(activity: Activity) = activities.remove(activity)
    fun attachForeActivity(activity: Activity) = foreActivities.add(activity)
    fun detachForeActivity(activity: Activity) = foreActivities.remove(activity)
}
