/*
 * Describes the single media item reply: a success flag, one MediaLibrary, and an empty_state
 * object kept as raw JSON.
 */
package com.syveria.android.sdk.api.responses

import com.google.gson.JsonObject
import com.syveria.android.sdk.api.model.MediaLibrary
import com.squareup.moshi.Json

data class VideoDataResponse(
        @field:Json(name = "success") val success: Boolean,
        @field:Json(name = "data") val data: MediaLibrary,
        @field:Json(name = "empty_state") val empty_state: JsonObject
)
