// Stand-in for MPAndroidChart's chart components (com.github.mikephil.charting.components: Description, Legend,
// XAxis, YAxis): the settings a LineChart reads when it draws.
package com.github.mikephil.charting.components

import android.graphics.Color

abstract class ComponentBase {
    var isEnabled = true
    var textColor = Color.BLACK
}

class Description : ComponentBase()

class Legend : ComponentBase()

abstract class AxisBase : ComponentBase() {
    var isDrawLabelsEnabled = true
        private set
    var isDrawGridLinesEnabled = true
        private set

    fun setDrawLabels(enabled: Boolean) {
        isDrawLabelsEnabled = enabled
    }

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLinesEnabled = enabled
    }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
    var isAvoidFirstLastClipping = false
}

class YAxis(val axisDependency: AxisDependency) : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}
