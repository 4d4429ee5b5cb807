/*
 * Displays live playback diagnostics for an ExoPlayer. It combines a debug text helper, three
 * scrolling line charts (buffer health, connection speed, bytes downloaded), text fields for
 * screen size, resolution, dropped frames and track format, and a list of recent errors. initGraph
 * must run first, because it gives each chart the LineData that updates need and builds the
 * bandwidth listener that fills bitrateEstimate. Outside code writes the public counters, and each
 * call to depictPlayerStats or depictPlayerNWStats appends one point to the relevant charts.
 * release stops the debug helper.
 */
package com.syveria.android.sdk.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener
import com.google.android.exoplayer2.util.DebugTextViewHelper
import com.syveria.android.sdk.databinding.ExoplayerStatsBinding
import com.syveria.android.sdk.extentions.toStringFormat
import com.syveria.android.sdk.player.ExoUtils
import java.util.Date
import kotlin.math.pow

class ExoplayerStatisticView : RelativeLayout {
    /**
     * Built in initGraph. When called with a bandwidth sample, it stores that sample's bitrate
     * estimate, in bits per second, in bitrateEstimate for the next depictPlayerStats call.
     */
    var bandwidthEventListener: EventListener? = null
    /**
     * These public counters are only read in this class, apart from bytesDownloaded, which
     * depictPlayerNWStats resets after plotting.
     */
    var droppedFrames: Int = 0
    var bufferedDurationUs: Long = 0
    var bitrateEstimate: Long = 0
    var bytesDownloaded: Long = 0
    var currentFormat: Format? = null
    /**
     * mutableMapOf keeps insertion order, and the tag is the key, so each tag holds a single line
     * and the lines print in order.
     */
    var errorExceptionList: MutableMap<String, String> = mutableMapOf()

    private var player: ExoPlayer? = null
    private var playerView: PlayerView? = null
    private var debugViewHelper: DebugTextViewHelper? = null
    private val binding = ExoplayerStatsBinding.inflate(LayoutInflater.from(context), this, true)


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    fun initGraph(playerView: PlayerView, player: ExoPlayer?) {
        // Once a non-null player is stored, later calls return here; a call with a null player
        // leaves the field null, so the next call runs setup again.
        if (this.player != null) {
            return
        }

        this.playerView = playerView
        this.player = player

        if (player != null) {
            // The debug text helper is created only when there is a player to read from.
            debugViewHelper = DebugTextViewHelper(player, binding.debugTextView)
            debugViewHelper?.start()
        }
        initStatChart(binding.playerStatsSpeedChart)
        initStatChart(binding.playerStatsHealthChart)
        initStatChart(binding.playerStatsNwChart)

        bandwidthEventListener = EventListener { _, _, bitrate ->
            bitrateEstimate = bitrate
        }
    }

    fun release() {
        debugViewHelper?.stop()
        debugViewHelper = null
    }

    fun errorReport(tag: String, exception: Throwable) {
        // Removing before inserting moves a re-reported tag to the end; for example, reporting A,
        // then B, then A again lists B before A.
        errorExceptionList.remove(tag)
        // Uses a 12-hour clock with AM/PM, and falls back to the exception's toString when it has
        // no message.
        errorExceptionList[tag] = "${Date().toStringFormat("MM/dd/yyyy hh:mm a")} : $tag" +
                " : ${exception.message ?: exception.toString()}\n"
        binding.errorTextView.text = ""
        // The whole text is rebuilt from the map on every report, so lines replaced for a tag
        // disappear from the view.
        var errorsString = ""
        errorExceptionList.forEach {
            errorsString += it.value
        }
        binding.errorTextView.text = errorsString
    }


    private fun initStatChart(chart: LineChart) {
        chart.description.isEnabled = false

        chart.legend.textColor = Color.WHITE

        // Disable touch gestures
        chart.setTouchEnabled(false)

        // Disable scaling and dragging
        chart.isDragEnabled = false
        chart.setScaleEnabled(false)
        // No grid background
        chart.setDrawGridBackground(false)

        // Disable pinch zoom
        chart.setPinchZoom(false)

        chart.setBackgroundColor(Color.TRANSPARENT)

        // The x axis is kept but drawn without labels or grid lines. The right axis is shown
        // without labels or grid, and the left axis is hidden.
        chart.xAxis.isEnabled = false

        val x: XAxis = chart.xAxis
        x.setDrawLabels(false)
        x.setDrawGridLines(false)
        x.isAvoidFirstLastClipping = true
        x.position = XAxis.XAxisPosition.BOTTOM
        x.isEnabled = true

        val right: YAxis = chart.axisRight
        right.setDrawLabels(false)
        right.setDrawGridLines(false)
        right.isEnabled = true
        chart.axisLeft.isEnabled = false

        // An empty LineData makes chart.data non-null, which is the condition updateStatChart
        // needs before it adds any points.
        chart.data = LineData()
    }

    fun depictPlayerStats() {
        // bufferedDurationUs is divided by 10^6 before formatting; for example, 2,500,000 gives
        // 2.5.
        val bufferHealth = ExoUtils().getFormattedDouble(
            (bufferedDurationUs / 10.0.pow(6.0)),
            1
        )
        // Converts bits per second to kilobits per second before formatting; for example,
        // 1,500,000 becomes 1500.0. The series label uses the raw value in human-readable form.
        val connSpeed = ExoUtils().getFormattedDouble(
            (bitrateEstimate / 10.0.pow(3.0)),
            1
        )
        updateStatChart(
            binding.playerStatsHealthChart,
            bufferHealth.toFloat(),
            ColorTemplate.getHoloBlue(),
            "Buffer Health: $bufferHealth s"
        )
        updateStatChart(
            binding.playerStatsSpeedChart,
            connSpeed.toFloat(),
            Color.LTGRAY,
            "Conn Speed: ${ExoUtils().humanReadableByteCount(
                bitrateEstimate,
                true,
                true
            )}ps"
        )
        // Before initGraph, playerView is null and this line reads "null x null".
        binding.playerStatsSize.text = "Screen Dimensions: " +
                "${playerView?.width} x ${playerView?.height}"
        binding.playerStatsRes.text = "Video Resolution: " +
                if (currentFormat != null) {
                    "${currentFormat?.width} x ${currentFormat?.height}"
                } else {
                    "NA"
                }
        binding.playerStatsDropframes.text = "Dropped Frames: $droppedFrames"
        // A missing format passes 0 to the byte-count formatter.
        val bitrate = ExoUtils().humanReadableByteCount(
            (currentFormat?.bitrate ?: 0).toLong(),
            true,
            true
        ) + "ps"
        val maxbitrate = ExoUtils().humanReadableByteCount(
            (currentFormat?.peakBitrate ?: 0).toLong(),
            true,
            true
        ) + "ps"
        // %f prints the frame rate with six decimal places.
        binding.playerTrack.text = String.format(
            "Bitrate: %s \nFPS: %f \nPeak Bitrate: %s \nCodec: %s",
            bitrate, currentFormat?.frameRate, maxbitrate, currentFormat?.codecs
        )
    }

    private fun updateStatChart(
        chart: LineChart,
        insetValue: Float,
        colorOfSeries: Int,
        titleOfSeries: String
    ) {
        // If the chart has no LineData, nothing is added and the chart is left unchanged.
        val data: LineData? = chart.data

        if (data != null) {
            // Only the first data set is used, so colorOfSeries matters only when that set is
            // first created.
            var dataStatSet: ILineDataSet? = data.getDataSetByIndex(0)

            if (dataStatSet == null) {
                dataStatSet = createDataSetForChart(colorOfSeries)
                data.addDataSet(dataStatSet)
            }

            // The label is overwritten on every update, so the legend always shows the latest
            // value.
            dataStatSet.label = titleOfSeries

            // The new point's x is the set's entry count before adding, so points are numbered 0,
            // 1, 2 and so on; after three entries the next one gets x = 3.
            data.addEntry(
                Entry(
                    dataStatSet.entryCount.toFloat(), insetValue
                ), 0
            )
            data.notifyDataChanged()

            // let the chart know it's data has changed
            chart.notifyDataSetChanged()

            // limit the number of visible entries
            chart.setVisibleXRangeMaximum(180f)

            // move to the latest entry
            chart.moveViewToX(data.entryCount.toFloat())
        }
    }

    private fun createDataSetForChart(colorOfSeries: Int): LineDataSet {
        val dataStatSet = LineDataSet(null, "Dynamic Data")
        dataStatSet.axisDependency = YAxis.AxisDependency.LEFT
        dataStatSet.color = colorOfSeries
        dataStatSet.setDrawFilled(true)
        dataStatSet.setDrawCircles(false)
        // With a zero line width and a fill alpha of 65 out of 255, the series shows as a
        // translucent filled area with no outline.
        dataStatSet.lineWidth = 0f
        dataStatSet.fillAlpha = 65
        dataStatSet.fillColor = colorOfSeries
        dataStatSet.setDrawValues(false)
        return dataStatSet
    }

    /**
     * Each point plots the bytes gathered since the previous call, because bytesDownloaded is
     * cleared after it is drawn.
     */
    fun depictPlayerNWStats() {
        if (!canShowStats()) {
            return
        }

        updateStatChart(
            binding.playerStatsNwChart,
            bytesDownloaded.toFloat(),
            Color.CYAN,
            "Network Activity: ${ExoUtils().humanReadableByteCount(
                bytesDownloaded,
                true,
                true
            )}"
        )
        // Resets the counter so the next point counts only bytes added to bytesDownloaded after
        // this call.
        bytesDownloaded = 0
    }

    /**
     * Always returns true, so the check in depictPlayerNWStats never stops an update.
     */
    private fun canShowStats(): Boolean {
        return true
    }
}
