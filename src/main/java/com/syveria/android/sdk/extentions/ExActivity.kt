/*
 * Lets a possibly-null activity hide the keyboard through a new KeyboardHelper per call.
 */
package com.syveria.android.sdk.extentions

import android.app.Activity
import com.syveria.android.sdk.utils.KeyboardHelper

/**
 * Hides the soft keyboard of this activity; nothing happens without an activity.
 */
fun Activity?.hideKeyboard(force: Boolean) {
    this?.let { KeyboardHelper().hideKeyboard(it, force) }
}
