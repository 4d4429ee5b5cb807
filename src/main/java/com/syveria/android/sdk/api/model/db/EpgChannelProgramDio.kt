/*
 * Holds one EPG programme entry of a channel as a Realm object that Gson can fill from JSON, and
 * turns it into a plain EpgChannelProgram through toChannelProgram. Values arrive either through
 * the SerializedName key mapping or through the explicit getters and setters, and the stored row
 * is keyed by id.
 */
package com.syveria.android.sdk.api.model.db

import com.google.gson.annotations.SerializedName
import com.syveria.android.sdk.api.model.EpgChannelProgram
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Realm needs model classes to be open and to extend RealmObject, and the no-argument constructor
 * leaves every field unset.
 */
open class EpgChannelProgramDio : RealmObject() {

    /**
     * Realm primary key, so each stored row needs a distinct id.
     */
    @PrimaryKey
    @JvmField var id: Int? = null
    @SerializedName("channel_id")
    @JvmField var channelId: Int? = null
    @JvmField var title: String? = null
    @JvmField var content: String? = null
    /**
     * start_at and stop_at are non-null lateinit Dates, so reading either one before it is set, as
     * toChannelProgram does, throws UninitializedPropertyAccessException.
     */
    @SerializedName("start_at")
    lateinit var startTime: Date
    @SerializedName("stop_at")
    lateinit var stopTime: Date
    @SerializedName("epg_start_at")
    @JvmField var epgStartTime: String? = null
    @SerializedName("epg_stop_at")
    @JvmField var epgStopTime: String? = null
    /**
     * Defaults to 0, not null, when no value has been set.
     */
    @JvmField var notificationId: Int = 0

    fun getId(): Int? {
        return id
    }

    fun setId(id: Int?) {
        this.id = id
    }

    fun getChannelId(): Int? {
        return channelId
    }

    fun setChannelId(channelId: Int?) {
        this.channelId = channelId
    }

    fun getTitle(): String? {
        return title
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun getContent(): String? {
        return content
    }

    fun setContent(content: String?) {
        this.content = content
    }

    fun getEpgStartTime(): String? {
        return epgStartTime
    }

    fun setEpgStartTime(epgStartTime: String?) {
        this.epgStartTime = epgStartTime
    }

    fun getEpgStopTime(): String? {
        return epgStopTime
    }

    fun setEpgStopTime(epgStopTime: String?) {
        this.epgStopTime = epgStopTime
    }

    fun getNotificationId(): Int {
        return notificationId
    }

    fun setNotificationId(notificationId: Int) {
        this.notificationId = notificationId
    }

    // Copies the stored values into a plain (non-Realm) program object.
    fun toChannelProgram(): EpgChannelProgram {
        val channelProgram = EpgChannelProgram()

        channelProgram.id = id
        channelProgram.channelId = channelId
        channelProgram.title = title
        channelProgram.content = content
        channelProgram.startTime = startTime
        channelProgram.stopTime = stopTime
        channelProgram.epgStartTime = epgStartTime
        channelProgram.epgStopTime = epgStopTime
        channelProgram.notificationId = notificationId

        return channelProgram
    }
}
