// Stand-in for MPAndroidChart's line chart data (com.github.mikephil.charting.data: Entry, LineDataSet, LineData).
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/** One point: [x] along the chart, [y] its value. */
class Entry(val x: Float, val y: Float)

class LineDataSet(entries: List<Entry>?, override var label: String) : ILineDataSet {
    override val entries = ArrayList(entries ?: emptyList())
    override val entryCount get() = entries.size
    override var axisDependency = YAxis.AxisDependency.LEFT
    override var color = Color.rgb(140, 234, 255)
    override var lineWidth = 1f
    override var fillColor = color
    override var fillAlpha = 85
    override var isDrawFilledEnabled = false
        private set
    var isDrawCirclesEnabled = true
        private set
    var isDrawValuesEnabled = true
        private set

    fun setDrawFilled(filled: Boolean) {
        isDrawFilledEnabled = filled
    }

    fun setDrawCircles(enabled: Boolean) {
        isDrawCirclesEnabled = enabled
    }

    fun setDrawValues(enabled: Boolean) {
        isDrawValuesEnabled = enabled
    }

    override fun addEntry(entry: Entry) {
        entries += entry
    }
}

/** The data sets of one LineChart, with the x/y bounds over all their entries. */
class LineData(vararg dataSets: ILineDataSet) {
    val dataSets = dataSets.toMutableList()
    val entryCount get() = dataSets.sumOf { it.entryCount }
    var xMin = 0f
        private set
    var xMax = 0f
        private set
    var yMin = 0f
        private set
    var yMax = 0f
        private set

    init {
        notifyDataChanged()
    }

    fun getDataSetByIndex(index: Int): ILineDataSet? = dataSets.getOrNull(index)

    fun addDataSet(dataSet: ILineDataSet) {
        dataSets += dataSet
        notifyDataChanged()
    }

    fun addEntry(entry: Entry, dataSetIndex: Int) {
        dataSets[dataSetIndex].addEntry(entry)
        notifyDataChanged()
    }

    /** Recomputes the bounds after entries changed. */
    fun notifyDataChanged() {
        val all = dataSets.flatMap { it.entries }
        xMin = all.minOfOrNull { it.x } ?: 0f
        xMax = all.maxOfOrNull { it.x } ?: 0f
        yMin = all.minOfOrNull { it.y } ?: 0f
        yMax = all.maxOfOrNull { it.y } ?: 0f
    }
}
