/*
 * Stores an EPG channel category as a Realm object keyed by id, with its three fields kept private
 * and reached only through the get and set pairs below; toEpgCategory builds a new
 * EpgChannelCategory from the current values.
 */
package com.syveria.android.sdk.api.model.db

import com.google.gson.annotations.SerializedName
import com.syveria.android.sdk.api.model.EpgChannelCategory

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * This class is a data io for realm,
 *
 * @constructor Create empty Epg channel category dio
 */
open class EpgChannelCategoryDio : RealmObject() {

    @PrimaryKey
    @SerializedName("id")
    private var id: Int = 0

    private var name: String? = null

    private var sortOrder: Int? = null

    fun getId(): Int {
        return id
    }

    fun setId(id: Int) {
        this.id = id
    }

    fun getName(): String? {
        return name
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun getSortOrder(): Int? {
        return sortOrder
    }

    fun setSortOrder(sortOrder: Int?) {
        this.sortOrder = sortOrder
    }

    /**
     * Each call returns a fresh EpgChannelCategory, and a null name or sortOrder is passed on as
     * null.
     */
    fun toEpgCategory(): EpgChannelCategory {
        return EpgChannelCategory().apply {
            id = this@EpgChannelCategoryDio.id
            name = this@EpgChannelCategoryDio.name
            sortOrder = this@EpgChannelCategoryDio.sortOrder
        }
    }

}
