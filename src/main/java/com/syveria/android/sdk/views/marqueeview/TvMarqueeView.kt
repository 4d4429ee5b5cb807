/*
 * Passes the text to tvMain, and every setting plus start and release straight to the mvMarquee
 * engine, which keeps all marquee state.
 */
package com.syveria.android.sdk.views.marqueeview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.syveria.android.sdk.databinding.ViewTvMarqueeBinding

/**
 * Scrolling operator message: the text of view_tv_marquee, driven by its BaseTvMarqueeView.
 * Setters are functions so Kotlin callers can use them by these names.
 */
class TvMarqueeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Inflated and attached at construction, so the setters can run before layout.
     */
    private val binding = ViewTvMarqueeBinding.inflate(LayoutInflater.from(context), this, true)

    val textView: TextView get() = binding.tvMain

    fun setEventListener(listener: MarqueeEventListener?) {
        binding.mvMarquee.eventListener = listener
    }

    fun setText(text: String?) {
        // The text width is read on each frame, so new text moves where the running pass ends.
        binding.tvMain.text = text
    }

    fun setLoops(loops: Int) {
        // Read only when a pass ends.
        binding.mvMarquee.loops = loops
    }

    /** Pause between passes, in 100 ms ticks. */
    fun setStartOffTimeTicks(ticks: Int) {
        binding.mvMarquee.offTimeTicks = ticks
    }

    /** Scroll speed in dp per 100 ms tick. */
    fun setScrollSpeed(speed: Int) {
        // Read on every frame, so a change applies within the current pass.
        binding.mvMarquee.scrollSpeed = speed
    }

    fun start() = binding.mvMarquee.start()

    fun release() = binding.mvMarquee.release()
}
