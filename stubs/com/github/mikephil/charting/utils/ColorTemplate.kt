// Stand-in for MPAndroidChart's colour helper (com.github.mikephil.charting.utils.ColorTemplate).
package com.github.mikephil.charting.utils

import android.graphics.Color

object ColorTemplate {
    /** Android's holo light blue, #33B5E5. */
    @JvmStatic
    fun getHoloBlue() = Color.rgb(51, 181, 229)
}
