/*
 * Describes the video category list reply; the success property is read from the "status" key, not
 * "success".
 */
package com.syveria.android.sdk.api.responses

import com.syveria.android.sdk.api.model.MovieCategory
import com.squareup.moshi.Json

data class VideoCategoryListResponse(
        @field:Json(name = "status") val success: Boolean,
        @field:Json(name = "data") val data: List<MovieCategory>

)
