/*
 * Supplies the EPG view's rows. getChannelCount bounds the rows it draws and taps, getEvents gives
 * each row's programmes in drawing order, and hasData false leaves the view blank.
 */
package com.syveria.media.views.epgGuide

import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.EpgChannelProgram

/**
 * Channels by row position and the programmes of each row, as the EPG view draws them.
 */
interface EPGData {
    fun getChannel(position: Int): EpgChannel
    fun getEvents(channelPosition: Int): List<EpgChannelProgram>
    fun getEvent(channelPosition: Int, programPosition: Int): EpgChannelProgram?
    fun getChannelCount(): Int
    fun hasData(): Boolean
}
