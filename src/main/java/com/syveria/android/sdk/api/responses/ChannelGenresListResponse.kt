/*
 * Reply listing channel categories with a success flag and a raw empty_state object.
 */
package com.syveria.android.sdk.api.responses

import com.google.gson.JsonObject
import com.syveria.android.sdk.api.model.EpgChannelCategory
import com.squareup.moshi.Json

data class ChannelGenresListResponse(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "data")
    val data : List<EpgChannelCategory>,
    @Json(name = "empty_state")
    val empty_state : JsonObject
)
