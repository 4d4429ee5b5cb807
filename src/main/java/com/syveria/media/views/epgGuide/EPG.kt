/*
 * Lays out a scrollable programme grid by hand. xOf maps a time to an x position from start and
 * the horizontal offset ox, and rows are stacked by index below the time bar, shifted by oy.
 * Gestures and the OverScroller change the offsets only through scrollGrid, which clamps them to
 * maxX and maxY and redraws. Callers set data and then call recalculateAndRedraw, which sets start
 * and end. onTap inverts the same mapping to turn a touch back into a row and a time.
 */
package com.syveria.media.views.epgGuide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * EPG guide grid drawn on a Canvas: channels down the left side, their programmes along a time line
 * placed by start/stop time, a line at now and a "Now" reset button. Drags and flings scroll both
 * ways; taps go to the EPGClickListener.
 */
class EPG @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val dp = resources.displayMetrics.density
    private val channelWidth = 110 * dp
    private val rowHeight = 60 * dp
    private val timeBarHeight = 30 * dp
    // One hour of the time line is 240dp wide.
    private val pxPerMs = 240 * dp / TimeUnit.HOURS.toMillis(1)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 13 * dp }
    private val rect = RectF()
    private val resetRect = RectF()
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val scroller = OverScroller(context)
    private var listener: EPGClickListener? = null
    private var data: EPGData? = null
    private var start = 0L
    private var end = 0L
    private var ox = 0
    private var oy = 0

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // Stops a running fling or reset animation as soon as a finger lands. Returning true
            // lets the detector receive the rest of the gesture.
            scroller.forceFinished(true)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            scrollGrid(ox + dx.toInt(), oy + dy.toInt())
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
            scroller.fling(ox, oy, -vx.toInt(), -vy.toInt(), 0, maxX(), 0, maxY())
            postInvalidateOnAnimation()
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            onTap(e.x, e.y)
            return true
        }
    })

    fun setEPGClickListener(listener: EPGClickListener) {
        this.listener = listener
    }

    fun setEPGData(data: EPGData) {
        this.data = data
    }

    /**
     * Spans the time line from the earliest start to the latest stop in the data and scrolls back to
     * the top with now half an hour from the left edge, animated or at once.
     */
    fun recalculateAndRedraw(withAnimation: Boolean) {
        val events = data?.let { d -> (0 until d.getChannelCount()).flatMap { d.getEvents(it) } } ?: listOf()
        val now = System.currentTimeMillis()
        start = events.minOfOrNull { it.programme_start } ?: now
        end = events.maxOfOrNull { it.programme_stop } ?: now
        // Puts now 30 minutes right of the channel column. For example, at density 2.0 with start
        // three hours before now, x is 2.5 hours at 480px, 1200px, then clamped. start and end
        // must be set first because maxX reads them.
        val x = ((now - TimeUnit.MINUTES.toMillis(30) - start) * pxPerMs).toInt().coerceIn(0, maxX())
        scroller.forceFinished(true)
        // startScroll moves from the current offsets by the difference, so it ends at x and the
        // top. computeScroll then feeds each step through scrollGrid, which clamps it.
        if (withAnimation) scroller.startScroll(ox, oy, x - ox, -oy, 600) else scrollGrid(x, 0)
        invalidate()
    }

    /**
     * Full time-line width plus the channel column minus the view width. For example, a 24-hour
     * span at density 2.0 is 11520px; add 220 and subtract a 1080px view to get 10660.
     */
    private fun maxX() = maxOf(0, ((end - start) * pxPerMs + channelWidth - width).toInt())

    private fun maxY() = maxOf(0, (timeBarHeight + (data?.getChannelCount() ?: 0) * rowHeight - height).toInt())

    private fun scrollGrid(x: Int, y: Int) {
        ox = x.coerceIn(0, maxX())
        oy = y.coerceIn(0, maxY())
        invalidate()
    }

    private fun xOf(time: Long) = channelWidth + (time - start) * pxPerMs - ox

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        scrollGrid(ox, oy)
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollGrid(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event) || super.onTouchEvent(event)

    override fun onDraw(canvas: Canvas) {
        val d = data ?: return
        if (!d.hasData()) return
        canvas.drawColor(COLOR_BACKGROUND)
        // Only rows that can be on screen are visited. With 120px rows and oy 250, drawing starts
        // at row 2; the rows above lie under the time bar, which is painted over the rows
        // afterwards.
        val last = minOf(d.getChannelCount() - 1, ((oy + height) / rowHeight).toInt())
        for (c in (oy / rowHeight).toInt()..last) {
            val top = timeBarHeight + c * rowHeight - oy
            d.getEvents(c).forEach {
                // The left edge is held at the channel column, so a programme that began before
                // the visible span still shows its title from the column edge. Boxes wholly
                // outside the view are skipped.
                rect.set(maxOf(xOf(it.programme_start), channelWidth), top, xOf(it.programme_stop), top + rowHeight)
                if (rect.right > channelWidth && rect.left < width) box(canvas, it.title, if (it.isCurrent()) COLOR_CURRENT else COLOR_EVENT)
            }
            rect.set(0f, top, channelWidth, top + rowHeight)
            box(canvas, d.getChannel(c).channelName, COLOR_CHANNEL)
        }
        rect.set(0f, 0f, width.toFloat(), timeBarHeight)
        box(canvas, null, COLOR_TIME_BAR)
        paint.color = COLOR_TEXT
        val step = TimeUnit.MINUTES.toMillis(30)
        // Rounds start down to a whole half hour since the epoch, so 10:17 UTC becomes 10:00 UTC.
        // Each step up to end is labelled, except those under the channel column or past the right
        // edge.
        var t = start - start % step
        while (t <= end) {
            val x = xOf(t)
            if (x >= channelWidth && x < width) canvas.drawText(timeFormat.format(t), x + 4 * dp, timeBarHeight * 0.65f, paint)
            t += step
        }
        paint.color = COLOR_NOW
        val nowX = xOf(System.currentTimeMillis())
        if (nowX >= channelWidth && nowX <= width) canvas.drawRect(nowX - dp, 0f, nowX + dp, height.toFloat(), paint)
        val r = 24 * dp
        // The button is 48dp across with a 24dp margin from the right and bottom edges. It is
        // placed only while drawing data, so onTap cannot hit it before such a draw.
        resetRect.set(width - 3 * r, height - 3 * r, width - r, height - r)
        canvas.drawOval(resetRect, paint)
        paint.color = COLOR_TEXT
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText("Now", resetRect.centerX(), resetRect.centerY() + paint.textSize / 3, paint)
        paint.textAlign = Paint.Align.LEFT
    }

    /**
     * Fills rect, leaving a 1dp grid gap, and writes text clipped to it.
     */
    private fun box(canvas: Canvas, text: String?, color: Int) {
        paint.color = color
        canvas.drawRect(rect.left, rect.top, rect.right - dp, rect.bottom - dp, paint)
        if (text == null) return
        paint.color = COLOR_TEXT
        canvas.save()
        // The clip keeps long titles from spilling into the next box, and restore drops it before
        // the next one.
        canvas.clipRect(rect.left, rect.top, rect.right - dp, rect.bottom - dp)
        canvas.drawText(text, rect.left + 8 * dp, rect.centerY() + paint.textSize / 3, paint)
        canvas.restore()
    }

    private fun onTap(x: Float, y: Float) {
        val d = data ?: return
        val c = ((y + oy - timeBarHeight) / rowHeight).toInt()
        when {
            resetRect.contains(x, y) -> listener?.onResetButtonClicked()
            y < timeBarHeight || c >= d.getChannelCount() -> {}
            x < channelWidth -> listener?.onChannelClicked(c, d.getChannel(c))
            else -> {
                // Inverse of xOf: at density 2.0 with ox 0, a tap 240px right of the channel
                // column is 30 minutes after start. The first programme whose half-open span holds
                // that time is chosen; a tap on a gap hits nothing.
                val t = start + ((x - channelWidth + ox) / pxPerMs).toLong()
                val events = d.getEvents(c)
                val p = events.indexOfFirst { t >= it.programme_start && t < it.programme_stop }
                if (p >= 0) listener?.onEventClicked(c, p, events[p])
            }
        }
    }

    companion object {
        private const val COLOR_BACKGROUND = 0xFF121212.toInt()
        private const val COLOR_TIME_BAR = 0xFF000000.toInt()
        private const val COLOR_CHANNEL = 0xFF263238.toInt()
        private const val COLOR_EVENT = 0xFF455A64.toInt()
        private const val COLOR_CURRENT = 0xFF1565C0.toInt()
        private const val COLOR_NOW = 0xFFE53935.toInt()
        private const val COLOR_TEXT = 0xFFFFFFFF.toInt()
    }
}
