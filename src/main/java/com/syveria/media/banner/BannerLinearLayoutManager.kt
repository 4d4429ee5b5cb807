/*
 * Replaces only the scroller used by smoothScrollToPosition; layout and instant scrolling stay as
 * LinearLayoutManager does them.
 */
package com.syveria.media.banner

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * Banner carousel layout whose smooth scroll to the next banner runs slower than the default, so
 * the auto-advance glides from one banner to the next.
 */
class BannerLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Uses 100 ms per inch instead of the library's 25. At 320 dpi that is 0.3125 ms per
            // pixel, so 1080 px takes about 338 ms.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float = 100f / displayMetrics.densityDpi
        }
        scroller.targetPosition = position
        // startSmoothScroll stops any smooth scroll still running.
        startSmoothScroll(scroller)
    }
}
