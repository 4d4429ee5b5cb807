/*
 * Describes the media genres reply: a success flag, a list of genres, and an empty_state object
 * kept as raw JSON.
 */
package com.syveria.android.sdk.api.responses

import com.google.gson.JsonObject
import com.syveria.android.sdk.api.model.MediaGenres
import com.squareup.moshi.Json

data class MediaGenresResponse(
        @field:Json(name = "success") val success: Boolean,
        @field:Json(name = "data") val data: List<MediaGenres>,
        @field:Json(name = "empty_state") val empty_state: JsonObject
)
