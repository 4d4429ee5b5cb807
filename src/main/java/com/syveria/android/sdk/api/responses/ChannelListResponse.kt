/*
 * Channel list reply with a success flag, channels, an untyped empty_state object and a nullable
 * lastRefresh.
 */
package com.syveria.android.sdk.api.responses

import com.google.gson.JsonObject
import com.syveria.android.sdk.api.model.EpgChannel
import com.squareup.moshi.Json

data class ChannelListResponse(

    @Json(name = "success")
    val success: Boolean,

    @Json(name = "data")
    val data : List<EpgChannel>,

    @Json(name = "empty_state")
    val empty_state : JsonObject,

    @Json(name = "lastRefresh")
    val lastRefresh : String?
)
