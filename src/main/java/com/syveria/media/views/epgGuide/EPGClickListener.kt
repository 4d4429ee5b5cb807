/*
 * Receives what a tap on the EPG grid hit. Positions are row indices, and indices into that row's
 * getEvents list.
 */
package com.syveria.media.views.epgGuide

import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.EpgChannelProgram

/**
 * Taps on the EPG grid: a channel in the side column, a programme in the grid, or the reset button.
 */
interface EPGClickListener {
    fun onChannelClicked(channelPosition: Int, epgChannel: EpgChannel?)
    fun onEventClicked(channelPosition: Int, programPosition: Int, epgEvent: EpgChannelProgram)
    fun onResetButtonClicked()
}
