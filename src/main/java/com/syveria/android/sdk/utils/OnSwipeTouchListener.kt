/*
 * Turns flings on one view into four swipe callbacks that subclasses override; it registers itself
 * on the view when constructed.
 */
package com.syveria.android.sdk.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Sets itself as the touch listener of the given view and reports flings longer and faster than
 * 100 px (per second) as swipes, the larger axis deciding between left/right and top/bottom.
 */
open class OnSwipeTouchListener(context: Context?, view: View) : View.OnTouchListener {
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event keeps the move and up events coming; without them no fling is
        // seen.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling without its starting event is not a swipe.
            val diffX = e2.x - (e1 ?: return false).x
            val diffY = e2.y - e1.y
            // For example, a move of 150 px right and 40 px down at 800 px/s is horizontal and
            // calls onSwipeRight.
            if (abs(diffX) > abs(diffY)) {
                if (abs(diffX) < SWIPE_THRESHOLD || abs(velocityX) < SWIPE_VELOCITY_THRESHOLD) return false
                if (diffX > 0) onSwipeRight() else onSwipeLeft()
            } else {
                if (abs(diffY) < SWIPE_THRESHOLD || abs(velocityY) < SWIPE_VELOCITY_THRESHOLD) return false
                if (diffY > 0) onSwipeBottom() else onSwipeTop()
            }
            return true
        }
    })

    /**
     * gestureDetector is declared above, so it exists before any touch can arrive.
     */
    init {
        view.setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean = event != null && gestureDetector.onTouchEvent(event)

    open fun onSwipeRight() {}

    open fun onSwipeLeft() {}

    open fun onSwipeTop() {}

    open fun onSwipeBottom() {}

    private companion object {
        const val SWIPE_THRESHOLD = 100
        const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
