/*
 * A 20 ms frame loop, posted on this view, slides the first child from the right edge until it is
 * past the left edge. Each finished pass counts toward loops, and the next pass starts at once or
 * after the off-time wait. travelled and passes are shared by the frame loop, the off-time
 * callback, start and release, and start always clears both pending callbacks first.
 */
package com.syveria.android.sdk.views.marqueeview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Marquee engine of view_tv_marquee: moves its child text across its own width, one pass per loop,
 * waits the off time between passes and reports each step to the event listener. Widths are read
 * on every frame, so start() may run before the first layout.
 */
open class BaseTvMarqueeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val orientation = ComponentOrientation.RIGHT_TO_LEFT
    private var travelled = 0f
    private var passes = 0
    var eventListener: MarqueeEventListener? = null
    /**
     * One pass always runs: passes is checked only after a pass ends, so loops of 0 or less behave
     * like 1.
     */
    var loops = 1
    /** Pause between passes, in 100 ms ticks. */
    var offTimeTicks = 0
    /** Scroll speed in dp per 100 ms tick. */
    var scrollSpeed = 10

    private val frame: Runnable = object : Runnable {
        override fun run() {
            val text = getChildAt(0) ?: return
            // With no width yet nothing moves, but the frame is still reposted.
            if (width > 0) {
                // Density 2 and speed 10 give 10 × 2 × 20 / 100 = 4 px per frame.
                travelled += scrollSpeed * resources.displayMetrics.density * FRAME_MS / 100f
                text.translationX = if (orientation == ComponentOrientation.RIGHT_TO_LEFT) width - travelled else travelled - text.width
                // Width 1000 and text 600 end the pass at 1600 px, after 400 frames or 8 s.
                // Returning here leaves the loop unposted.
                if (travelled >= width + text.width) return passEnded()
            }
            postDelayed(this, FRAME_MS)
        }
    }

    private val offTimeEnded = Runnable {
        eventListener?.onMarqueeOffTimeToggle(true)
        scroll()
    }

    /** Lets the text keep its full single-line width, however much wider than this view it is. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        getChildAt(0)?.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec)
    }

    fun start() {
        release()
        eventListener?.onMarqueeScrollBegin()
        scroll()
    }

    private fun scroll() {
        travelled = 0f
        frame.run()
    }

    private fun passEnded() {
        passes++
        eventListener?.onMarqueeRepeatComplete(passes)
        when {
            passes >= loops -> eventListener?.onMarqueeFinished()
            offTimeTicks > 0 -> {
                eventListener?.onMarqueeOffTimeToggle(false)
                postDelayed(offTimeEnded, offTimeTicks * 100L)
            }
            else -> scroll()
        }
    }

    /** Stops scrolling and any pending off time; safe to call at any time and repeatedly. */
    fun release() {
        removeCallbacks(frame)
        removeCallbacks(offTimeEnded)
        passes = 0
    }

    private companion object {
        const val FRAME_MS = 20L
    }
}
