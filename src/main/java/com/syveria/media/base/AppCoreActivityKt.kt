/*
 * Lets a fragment log out through its host, doing nothing when the host is not an AppCoreActivity.
 */
@file:JvmName("AppCoreActivityKt")

package com.syveria.media.base

import androidx.fragment.app.Fragment

fun Fragment.doLogout(message: String?) {
    (activity as? AppCoreActivity)?.doLogOut(message)
}
