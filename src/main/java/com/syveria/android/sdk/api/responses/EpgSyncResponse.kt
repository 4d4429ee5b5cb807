/*
 * Program-guide sync reply holding a status flag, a list of channel programs, a page count, a raw
 * empty_state object and an optional lastRefresh string.
 */
package com.syveria.android.sdk.api.responses

import com.google.gson.JsonObject
import com.syveria.android.sdk.api.model.EpgChannelProgram
import com.squareup.moshi.Json

data class EpgSyncResponse(
    @Json(name = "status")
    val status : Boolean,

    @Json(name = "data")
    val data : List<EpgChannelProgram>,

    @Json(name = "pages")
    val pages : Int,

    @Json(name = "empty_state")
    val empty_state : JsonObject,

    @Json(name = "lastRefresh")
    val lastRefresh: String?
)
