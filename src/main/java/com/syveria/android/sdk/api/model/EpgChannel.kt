/*
 * Holds one EPG channel as Gson parses it from the server's JSON, including its programme list and
 * current programme, and converts it into an EpgChannelDio for storage. channelIcon() works out
 * which icon address to show, reading the server address from Prefs when the stored path is
 * relative.
 */
package com.syveria.android.sdk.api.model

import com.google.gson.annotations.SerializedName
import com.syveria.android.sdk.api.model.db.EpgChannelDio
import com.syveria.android.sdk.prefs.Prefs
import io.realm.annotations.PrimaryKey

public class EpgChannel {
    /**
     * This is the Realm primary key and the value copied into EpgChannelDio.channelID. It stays 0
     * when the JSON has no id.
     */
    @PrimaryKey
    @SerializedName("id")
    public var channelID: Int = 0

    @SerializedName("epg_id")
    public var epgId: String? = null

    @SerializedName("channel_name")
    public var channelName: String? = null

    @SerializedName("channel_number")
    public var channelNo: Int? = null

    @SerializedName("channel_icon")
    public var channelIcon: String? = null

    @SerializedName("channel_url")
    public var channelUrl: String? = null

    @SerializedName("catchup_tv")
    public var catchupTV: Boolean? = null

    @SerializedName("category_id")
    public var categoryID: Int? = null

    @SerializedName("format")
    public var format: String? = null

    @SerializedName("language")
    public var language: String? = null

    @SerializedName("logo_clipart")
    public var channelIconArt: String? = null

    @SerializedName("previousChannelID")
    public var previousChannelID: Int? = null

    @SerializedName("nextChannelID")
    public var nextChannelID: Int? = null

    @SerializedName("currentProgram")
    public var currentProgram: EpgChannelProgram? = null

    @SerializedName("programs")
    public var programs: List<EpgChannelProgram?>? = null

    public var subscribed: Boolean = false

    public var favourite: Boolean = false

    /**
     * Icon URL to display: the channel icon, falling back to the clipart logo.
     * Relative paths are prefixed with the stored server address.
     */
    public fun channelIcon(): String? {
        // The http prefix test is case-sensitive and also matches https, so absolute URLs are
        // returned unchanged. A relative channelIcon such as logos/7.png is appended straight onto
        // the stored server address, with no separator added.
        return if (channelIcon?.startsWith("http") == true) {
            channelIcon
        } else if (channelIcon?.isNotEmpty() == true) {
            Prefs.getString(
                "syveria_server_address",
                ""
            ) + channelIcon
        } else {
            // This branch runs only when channelIcon is null or empty. The clipart logo then gets
            // the same absolute-or-prefixed handling, and null is returned when both are missing.
            if (channelIconArt?.isNotEmpty() == true) {
                if (channelIconArt?.startsWith("http") == true) channelIconArt else Prefs.getString(
                    "syveria_server_address",
                    ""
                ) + channelIconArt
            } else {
                null
            }
        }
    }

    /**
     * Copies only the scalar catalogue fields. epgId, catchupTV, favourite, the neighbour IDs and
     * the programme data are not carried over.
     */
    public fun toEpgChannel(): EpgChannelDio {
        val epgChannelDio = EpgChannelDio()
        epgChannelDio.channelID = channelID
        epgChannelDio.categoryID = categoryID
        epgChannelDio.channelIcon = channelIcon
        epgChannelDio.channelIconArt = channelIconArt
        epgChannelDio.channelName = channelName
        epgChannelDio.channelNo = channelNo
        epgChannelDio.channelUrl = channelUrl
        epgChannelDio.format = format
        epgChannelDio.language = language
        epgChannelDio.subscribed = subscribed
        return epgChannelDio
    }
}
