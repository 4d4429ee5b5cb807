/*
 * Home dashboard reply wrapping a list of movie categories under data.
 */
package com.syveria.android.sdk.api.responses

import com.syveria.android.sdk.api.model.MovieCategory
import com.squareup.moshi.Json

data class DashboardHomeResponse(

    @Json(name = "data")
    val data: List<MovieCategory>,
)
