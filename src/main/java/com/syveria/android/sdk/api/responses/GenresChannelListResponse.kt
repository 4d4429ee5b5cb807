/*
 * Adds a nullable channel-category list to ApiResponse, and its private setter means code outside
 * the class can only read it.
 */
package com.syveria.android.sdk.api.responses

import com.syveria.android.sdk.api.model.EpgChannelCategory
import com.squareup.moshi.Json

class GenresChannelListResponse : ApiResponse() {

    @Json(name = "data")
    var data : List<EpgChannelCategory>? = null
        private set
}
