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

    @PrimaryKey
    private var channelID: Int = 0

    /**
     * JSON uses snake_case keys here. Unannotated fields match their Kotlin field names.
     */
    @SerializedName("channel_url")
    private var channelUrl: String? = null

    @SerializedName("epg_id")
    private var epgId: String? = null

    private var channelName: String? = null

    private var channelIcon: String? = null

    private var channelIconArt: String? = null

    private var channelNo: Int? = null
    private var categoryID: Int? = null

    @SerializedName("format")
    private var format: String? = null

    @SerializedName("language")
    private var language: String? = null

    private var catchupTV: Boolean? = null

    /**
     * Non-null flags that default to false, unlike catchupTV, where null means unknown.
     */
    private var subscribed: Boolean = false
    private var favourite: Boolean = false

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
     * Picks the icon URL in order: an absolute channelIcon, then a relative channelIcon, then
     * channelIconArt under the same rule, else null. The "http" test also matches "https".
     * Example: with stored address S and channelIcon "logos/1.png", the result is S +
     * "logos/1.png". An empty stored address leaves just the relative path.
     */
    fun channelIcon(): String? {
        return when {
            channelIcon?.startsWith("http") == true -> {
                channelIcon
            }
            !channelIcon.isNullOrEmpty() -> {
                // relative icon path, prefixed with the stored server address
                Prefs.getString("syveria_server_address", "") + channelIcon
            }
            // Reached only when channelIcon is null or empty.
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
     * Copies the raw icon fields, not the URL resolved by channelIcon(). epgId and catchupTV are
     * not carried over.
     */
    fun toEpgChannel(): EpgChannel {
        return EpgChannel().apply {
            setChannelID(this@EpgChannelDio.channelID)
            setCategoryID(this@EpgChannelDio.categoryID)
            setChannelIcon(this@EpgChannelDio.channelIcon)
            setChannelIconArt(this@EpgChannelDio.channelIconArt)
            setChannelName(this@EpgChannelDio.channelName)
            setChannelNo(this@EpgChannelDio.channelNo)
            setChannelUrl(this@EpgChannelDio.channelUrl)
            setFormat(this@EpgChannelDio.format)
            setLanguage(this@EpgChannelDio.language)
            setSubscribed(this@EpgChannelDio.subscribed)
            setFavourite(this@EpgChannelDio.favourite)
        }
    }

}
