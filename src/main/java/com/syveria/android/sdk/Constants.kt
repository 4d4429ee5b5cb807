/*
 * Holds SDK-wide keys, codes and small helpers. The reader functions pull settings from Prefs by
 * fixed keys. The configuration and the signed-in user are parsed from JSON with Gson, and the
 * player buffer values are parsed from numeric strings. Prefs is configured in SyveriaApp.init, so
 * these readers depend on that call having run. The top-level appConfig var is a process-wide
 * cache shared by appConfig() and getAppConfig(). The other helpers convert display units and read
 * the Wi-Fi hardware address.
 */
package com.syveria.android.sdk

import android.content.res.Resources
import android.util.DisplayMetrics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.api.model.AppConfig
import com.syveria.android.sdk.api.model.AuthUser
import com.syveria.android.sdk.prefs.Prefs
import com.syveria.android.sdk.utils.PlayerLanguage
import java.net.NetworkInterface
import java.util.Collections

/**
 * With cache true, the stored object is returned once it is set. Otherwise, or while it is still
 * null, the JSON under syveria_appConfig is parsed again and replaces the cache. Gson yields null
 * for an empty string, so with no saved config the cache stays null and every call parses again.
 */
inline fun appConfig(cache: Boolean = true): AppConfig? {
    if (cache) {
        if (appConfig != null) return appConfig
    }
    appConfig =
        Gson().fromJson(Prefs.getString("syveria_appConfig", ""), object : TypeToken<AppConfig>() {}.type)
    return appConfig
}

/**
 * Java callers see this as appConfigCached(), and it always takes the cached path.
 */
@JvmName("appConfigCached")
fun getAppConfig(): AppConfig? = appConfig()

/**
 * Parsed fresh on each call with no caching, and null when nothing has been saved under the key,
 * since Gson returns null for empty input.
 */
inline fun authAccount(): AuthUser? {
    return Gson().fromJson(Prefs.getString("syveria_authUser", ""), object : TypeToken<AuthUser>() {}.type)
}

inline fun authAccessToken(): String? {
    return Prefs.getString("syveria_authAccessToken", "")
}

inline fun isProduction(): Boolean {
    return Prefs.getBoolean("syveria_production", false)
}

inline fun playerResizeModes(): String {
    return Prefs.getString("playerResizeMode", "Fill")
}

/**
 * The buffer and offset readers keep numbers as strings, and toInt throws NumberFormatException if
 * a stored value is not a plain integer.
 */
inline fun playerMinBufferMs(): Int {
    return Prefs.getString("playerMinBufferMs", "50000").toInt()
}

inline fun playerMaxBufferMs(): Int {
    return Prefs.getString("playerMaxBufferMs", "50000").toInt()
}

inline fun playerBufferForPlaybackMs(): Int {
    return Prefs.getString("playerBufferForPlaybackMs", "2500").toInt()
}

inline fun playerBufferForPlaybackAfterRebufferMs(): Int {
    return Prefs.getString("playerBufferForPlaybackAfterRebufferMs", "5000").toInt()
}

inline fun liveTargetOffsetMs(): Int {
    return Prefs.getString("liveTargetOffsetMs", "5000").toInt()
}


/**
 * Both the short and the full code map to one display name, so "hi" and "hindi" each give "Hindi";
 * a new map is built on every call.
 */
fun playerAudioLanguages(): Map<String, String> = listOf(
    PlayerLanguage("en", "English"),
    PlayerLanguage("english", "English"),
    PlayerLanguage("hi", "Hindi"),
    PlayerLanguage("hindi", "Hindi"),
).associateBy({ it.code }, { it.name })


/**
 * Scales by densityDpi over DENSITY_DEFAULT (160), so at 480 dpi the factor is 3 and 10dp gives
 * 30px; convertPixelsToDp divides by the same factor.
 */
inline fun convertDpToPixel(dp: Float, resources: Resources): Float =
    (dp * (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))

inline fun convertPixelsToDp(px: Float, resources: Resources): Float =
    (px / (resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT))


/**
 * Only the interface named wlan0 is looked at, and each address byte becomes two uppercase hex
 * digits joined by colons, for example 0A:1B:... The result is null when that interface is absent,
 * has no hardware address, or any exception is thrown.
 */
inline fun deviceMacAddress(): String? {
    try {
        return Collections.list(NetworkInterface.getNetworkInterfaces())
            .find { it.name.equals("wlan0", ignoreCase = true) }
            ?.hardwareAddress
            ?.joinToString(":") { "%02X".format(it) }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

const val playerConnectionTimeout = "playerConnectionTimeout"
const val playerDebugEnable = "playerDebugEnable"
inline fun channelScheduleAuthIntervalMin() = 5L

/**
 * Backing cache for appConfig(), and a call with cache false replaces it for every caller.
 */
var appConfig: AppConfig? = null
const val appTimeOffset = "-05:30"
const val timezoneUTC = "UTC"
const val appEpgDisplayTimezone = "Asia/Kolkata"
const val humanReadableDateTime = "dd MMM, yyyy hh:mm a"
const val timeFormat = "HH:mm"

const val channelsGridPhoneCols = 3
const val channelsGridTabletCols = 6
const val channelsGridCols = 8

const val MQTT_BROADCAST_RECEIVER = "MQTT_BROADCAST_RECEIVER"
const val MQTT_INTENT_CHANNEL_AD_SHAPE = "MQTT_INTENT_CHANNEL_AD_SHAPE"

const val adPlatformOTT = "ott"
const val adPlatformIPTV = "iptv"

const val extraCategoryTitle = "extraCategoryTitle"
const val extraChannelNo = "extraChannelNo"
const val extraChannelID = "extraChannelID"
const val extraChannelGeneresID = "extraChannelGeneresID"
const val extraVideoID = "extraVideoID"
const val extraVideoCategoryID = "extraVideoCategoryID"
const val extraChannelFavorites = "extraChannelFavorites"
const val extraMediaLibrary = "extraMediaLibrary"

const val INSET = "inset"
const val INSET_TYPE_KEY = "inset_type"

const val channelPlaybackAuthToken = 2004
const val channelRestartNetworkConnection = 2005
const val channelDismissAudioSelector = 2003
const val constChannelKeyReceived = 2002
const val constChannelDismissErrorMessage = 2001
const val constChannelScheduleRefresh = 2000

// Exo Player Contants
const val EXO_DISMISS_SHAPE_AD = 10009
const val EXO_HOT_RESTART = 10008
const val EXO_HOT_RESTART_FAIL_OR_DISCONTINUITY = 10010
const val EXO_MSG_UPDATE_STATS = 10005
const val EXO_MSG_UPDATE_STATS_NW_ONLY = 10006
const val EXO_RETRY_PLAYER_PLAYBACK = 10007

const val exoplayerOkHttpTimeoutMS = "10"

const val DurationPlaybackErrorRetry = 10_000L
/**
 * 600 * 10 gives 6000.
 */
const val channelUIDismissTimeout = 600 * 10L

// Error Codes
const val ErrorCodeNoInternet = 20001
const val ErrorCodeNoSignalLost = 20002

const val ErrorCodeVlcPlaybackBufferFail = 20010

const val ErrorCodeChannelNotFound = 30001
const val ErrorCodeChannelAudioNotFound = 30002

// Advertisement Contants

const val adPlacementCodeHomeBanner = 1
const val adPlacementCodeChannelLive = 2
const val adPlacementCodeVOD = 3
const val adPlacementCodeChannelRecording = 4
const val adPlacementCodeChannelLShape = 5
const val adPlacementCodeChannelBottom = 6
/**
 * Twenty-six letters, the digits 1 to 9 then 0, and three action keys.
 */
val keyboardKeys: List<String> =
    arrayListOf(
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z",
        "1",
        "2",
        "3",
        "4",
        "5",
        "6",
        "7",
        "8",
        "9",
        "0",
        "DEL",
        "SPACE",
        "CLEAR"
    )


// Local  broadcastCasting
const val localNotificationChannelsRefreshed = "CHANNEL_REFRESHED"
const val localNotificationChannelEpgRefreshed = "CHANNEL_EPG_REFRESHED"

const val mediaTypeVideo = 1
const val mediaTypeWebSeries = 2

const val adChannelThresholdSecs = 60

const val programRecordCompletedStatus = 4

const val apiTimeoutDuration = 30L
