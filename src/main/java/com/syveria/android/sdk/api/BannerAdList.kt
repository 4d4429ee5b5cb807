/*
 * Holds the banner list from the response's data key; it is null when that key is absent.
 */
package com.syveria.android.sdk.api

import com.syveria.android.sdk.api.model.AdBanner
import com.squareup.moshi.Json

data class BannerAdList(
    @field:Json(name = "data")
    val data: List<AdBanner>?,
)
