/*
 * Holds one scheduled programme from the EPG feed. It exposes the programme's Date bounds as epoch
 * milliseconds and as 12-hour text, and converts it into EpgChannelProgramDio for storage. The
 * millisecond, text, isCurrent and conversion members all read startTime and stopTime, so those
 * must be set first.
 */
package com.syveria.android.sdk.api.model

import com.google.gson.annotations.SerializedName
import com.syveria.android.sdk.api.model.db.EpgChannelProgramDio
import com.syveria.android.sdk.extentions.toStringFormat
import io.realm.annotations.PrimaryKey
import java.util.Date

public class EpgChannelProgram {
    @PrimaryKey
    public var id: Int? = null

    @SerializedName("channel_id")
    public var channelId: Int? = null

    @SerializedName("epg_start_at")
    public var epgStartTime: String? = null

    @SerializedName("epg_stop_at")
    public var epgStopTime: String? = null

    public var title: String? = null

    /**
     * Reading startTime or stopTime before they are set throws
     * UninitializedPropertyAccessException. They are separate from the epgStartTime and
     * epgStopTime strings.
     */
    @SerializedName("start_at")
    public lateinit var startTime: Date

    @SerializedName("stop_at")
    public lateinit var stopTime: Date

    public var notificationId: Int = 0

    public var isMovie: Boolean? = null

    public var isSports: Boolean? = null

    public var isNews: Boolean? = null

    public var isKids: Boolean? = null

    public var isLive: Boolean? = null

    public var isPremiere: Boolean? = null

    public var isRepeat: Boolean? = null

    public var isSeries: Boolean? = null

    public var epgChannel: EpgChannel? = null

    public val programme_start: Long
        get() = startTime.time

    public val programme_stop: Long
        get() = stopTime.time

    /**
     * Passes the 12-hour pattern hh:mm a to toStringFormat, giving text such as 07:30 PM.
     */
    public val startTimeFormat: String
        get() = startTime.toStringFormat("hh:mm a")

    public val stopTimeFormat: String
        get() = stopTime.toStringFormat("hh:mm a")

    public var content: String? = null

    public fun toChannelProgramDio(): EpgChannelProgramDio {
        val epgChannelProgramDio = EpgChannelProgramDio()
        epgChannelProgramDio.id = id
        epgChannelProgramDio.channelId = channelId
        epgChannelProgramDio.title = title
        epgChannelProgramDio.content = content
        epgChannelProgramDio.startTime = startTime
        epgChannelProgramDio.stopTime = stopTime
        epgChannelProgramDio.notificationId = notificationId

        return epgChannelProgramDio
    }

    /**
     * Both ends of the range are inclusive. A programme running from 1000 to 2000 ms still counts
     * as current at exactly 2000, so at a shared boundary two adjacent programmes can both report
     * current.
     */
    public fun isCurrent(): Boolean {
        val time = System.currentTimeMillis()
        return time in programme_start..programme_stop
    }

    /**
     * Joins the two formatted times with a dash, for example 07:30 PM - 08:00 PM.
     */
    public fun programDisplayTime(): String {
        return String.format("%s - %s", startTimeFormat, stopTimeFormat)
    }
}
