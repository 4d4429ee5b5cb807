// Stand-in for MPAndroidChart's line data set interface (com.github.mikephil.charting.interfaces.datasets.ILineDataSet).
package com.github.mikephil.charting.interfaces.datasets

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry

/** A labelled series of entries and how a LineChart draws it. */
interface ILineDataSet {
    var label: String
    val entries: List<Entry>
    val entryCount: Int
    var axisDependency: YAxis.AxisDependency
    var color: Int
    var lineWidth: Float
    var fillColor: Int
    var fillAlpha: Int
    val isDrawFilledEnabled: Boolean

    fun addEntry(entry: Entry)
}
