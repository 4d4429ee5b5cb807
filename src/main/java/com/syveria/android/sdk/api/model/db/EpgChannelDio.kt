/*
 * Holds one EPG channel as a Realm object whose primary key is channelID, with public JVM fields
 * mirrored by get and set pairs. channelIcon() picks a displayable icon address, trying
 * channelIcon first and then channelIconArt, and prefixes relative paths with the server address
 * kept in Prefs. toEpgChannel reads the stored fields into a new EpgChannel. Gson uses the
 * SerializedName values where they are given and the field names otherwise.
 */
package com.syveria.android.sdk.api.model.db

import com.google.gson.annotations.SerializedName
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.prefs.Prefs

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * This class is a data io for realm,
 *
 * @constructor Create empty Epg channel dio
 */
open class EpgChannelDio : RealmObject() {

    /**
     * Realm treats channelID as the unique key, so two records with the same ID cannot both exist,
     * and an ID that is never set stays 0.
     */
    @PrimaryKey
    @JvmField var channelID: Int = 0

    @SerializedName("channel_url")
    @JvmField var channelUrl: String? = null

    @SerializedName("epg_id")
    @JvmField var epgId: String? = null

    @JvmField var channelName: String? = null

    @JvmField var channelIcon: String? = null

    @JvmField var channelIconArt: String? = null

    @JvmField var channelNo: Int? = null
    @JvmField var categoryID: Int? = null

    @SerializedName("format")
    @JvmField var format: String? = null

    @SerializedName("language")
    @JvmField var language: String? = null

    /**
     * This flag is nullable, so an unknown catch-up flag stays null rather than reading as false,
     * unlike subscribed and favourite below, which start as false.
     */
    @JvmField var catchupTV: Boolean? = null

    @JvmField var subscribed: Boolean = false
    @JvmField var favourite: Boolean = false

    fun getChannelID(): Int {
        return channelID
    }

    fun setChannelID(channelID: Int) {
        this.channelID = channelID
    }

    fun getCategoryID(): Int? {
        return categoryID
    }

    fun setCategoryID(categoryID: Int?) {
        this.categoryID = categoryID
    }

    fun getChannelName(): String? {
        return channelName
    }

    fun setChannelName(channelName: String?) {
        this.channelName = channelName
    }

    fun getCatchupTV(): Boolean? {
        return catchupTV
    }

    fun setCatchupTV(catchupTV: Boolean?) {
        this.catchupTV = catchupTV
    }

    fun getChannelIcon(): String? {
        return channelIcon
    }

    fun setChannelIcon(channelIcon: String?) {
        this.channelIcon = channelIcon
    }

    fun getChannelIconArt(): String? {
        return channelIconArt
    }

    fun setChannelIconArt(channelIconArt: String?) {
        this.channelIconArt = channelIconArt
    }

    fun getChannelNo(): Int? {
        return channelNo
    }

    fun setChannelNo(channelNo: Int?) {
        this.channelNo = channelNo
    }

    fun getChannelUrl(): String? {
        return channelUrl
    }

    fun setChannelUrl(channelUrl: String?) {
        this.channelUrl = channelUrl
    }

    fun getFormat(): String? {
        return format
    }

    fun setFormat(format: String?) {
        this.format = format
    }

    fun getEpgId(): String? {
        return epgId
    }

    fun setEpgId(epgId: String?) {
        this.epgId = epgId
    }

    fun getLanguage(): String? {
        return language
    }

    fun setLanguage(language: String?) {
        this.language = language
    }

    fun getSubscribed(): Boolean {
        return subscribed
    }

    fun setSubscribed(subscribed: Boolean) {
        this.subscribed = subscribed
    }

    fun getFavourite(): Boolean {
        return favourite
    }

    fun setFavourite(favourite: Boolean) {
        this.favourite = favourite
    }

    /**
     * Resolves the icon in priority order: an absolute channelIcon, then a relative channelIcon,
     * then channelIconArt in either form, and otherwise null. The http test is case-sensitive and
     * also matches https.
     */
    fun channelIcon(): String? {
        return when {
            channelIcon?.startsWith("http") == true -> {
                channelIcon
            }
            // This branch is reached only for a non-empty channelIcon that does not start with
            // http, and an empty string falls through to channelIconArt. For channelIcon
            // "icons/7.png" the result is the stored address followed directly by "icons/7.png",
            // with no separator added.
            !channelIcon.isNullOrEmpty() -> {
                // relative icon path, prefixed with the stored server address
                Prefs.getString("syveria_server_address", "") + channelIcon
            }
            // The same absolute-or-prefixed rule is applied to the art path, which is used only
            // when channelIcon is null or empty.
            !channelIconArt.isNullOrEmpty() -> {
                if (channelIconArt?.startsWith("http") == true) {
                    channelIconArt
                } else {
                    Prefs.getString("syveria_server_address", "") + channelIconArt
                }
            }
            else -> null
        }
    }

    /**
     * Each call builds a new EpgChannel from the raw stored icon fields, not from the address that
     * channelIcon() resolves.
     */
    fun toEpgChannel(): EpgChannel {
        return EpgChannel().apply {
            channelID = this@EpgChannelDio.channelID
            categoryID = this@EpgChannelDio.categoryID
            channelIcon = this@EpgChannelDio.channelIcon
            channelIconArt = this@EpgChannelDio.channelIconArt
            channelName = this@EpgChannelDio.channelName
            channelNo = this@EpgChannelDio.channelNo
            channelUrl = this@EpgChannelDio.channelUrl
            format = this@EpgChannelDio.format
            language = this@EpgChannelDio.language
            subscribed = this@EpgChannelDio.subscribed
            favourite = this@EpgChannelDio.favourite
        }
    }

}
