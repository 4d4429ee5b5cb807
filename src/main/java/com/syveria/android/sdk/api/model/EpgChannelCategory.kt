/*
 * A guide category with its channels as the server sends it, convertible to the row the database
 * keeps.
 */
package com.syveria.android.sdk.api.model

import com.syveria.android.sdk.api.model.db.EpgChannelCategoryDio

class EpgChannelCategory {
    var id: Int = 0
    var name: String? = null
    var sortOrder: Int? = null
    var channels: List<EpgChannel>? = null

    /**
     * Copies id, name and sortOrder for storing; the channels are stored on their own.
     */
    fun toEpgCategoryDio(): EpgChannelCategoryDio = EpgChannelCategoryDio().also {
        it.setId(id)
        it.setName(name)
        it.setSortOrder(sortOrder)
    }
}
