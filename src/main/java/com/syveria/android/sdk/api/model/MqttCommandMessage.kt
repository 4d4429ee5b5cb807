package com.syveria.android.sdk.api.model

import com.google.gson.annotations.SerializedName

/**
 * Not every parameter has a default, so there is no no-arg constructor. Gson then builds the
 * object without running it, and a missing key can leave even a non-null field such as text or
 * mode null.
 */
class MqttCommandMessage(

    @SerializedName("EMM_ID")
    var emmId: Int? = null,

    @SerializedName("CHANNEL_NO")
    var channelNo: Int? = null,

    /**
     * STB IDs if we want to target specific STBs.
     */
    @SerializedName("STB_ID")
    var stbDevices: List<String>? = null,

    /**
     * the time to display the plugin to the client
     */
    @SerializedName("TIMING_DISPLAY_DURATION")
    var timingDisplayDuration: Int,

    /**
     * the number of times in which to open the plugin
     */
    @SerializedName("TIMING_REPEAT")
    var timingRepeatCount: Int,

    /**
     * delay between repetitions
     */
    @SerializedName("TIMING_DURATION_OFF")
    var timingDurationOff: Int,

    @SerializedName("FONT_ID")
    var fontId: Int,

    @SerializedName("FONT_SIZE")
    var fontSize: Int? = null,

    @SerializedName("FG_ID")
    var colorForegroundId: Int,

    @SerializedName("BG_ID")
    var colorBackgroundId: Int,

    @SerializedName("XSTART")
    var xStartPosition: Float?,

    @SerializedName("YSTART")
    var yStartPosition: Float?,

    @SerializedName("TRANSPARENCY")
    var transparency: Float? = null,

    @SerializedName("MODE")
    var mode: String,

    @SerializedName("DOMAIN")
    var domain: String,

    @SerializedName("SYSTEM")
    var system: String,

    @SerializedName("CMD")
    var command: String,

    @SerializedName("TEXT")
    var text: String,

    @SerializedName("SCROLL_RATE")
    var scrollRate: Int? = null

)
