/*
 * Fade helpers with a shared 300 ms duration.
 */
package com.syveria.android.sdk.extentions

import android.view.View

private const val animationDuration = 300L

/**
 * Fades this view in, ending VISIBLE.
 */
fun View.animateVisible() {
    // Cancelling drops a pending fade-out's end action, which would otherwise hide the view
    // afterwards.
    animate().cancel()
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(animationDuration)
}

/**
 * Fades this view out, ending GONE.
 */
fun View.animateGone() {
    animate().cancel()
    animate().alpha(0f).setDuration(animationDuration).withEndAction { visibility = View.GONE }
}
