/*
 * Guide reply pairing a status flag with a list of EPG channels.
 */
package com.syveria.android.sdk.api.responses

import com.syveria.android.sdk.api.model.EpgChannel
import com.squareup.moshi.Json

data class ChannelEpgGuideList(

    @Json(name = "status")
    val status : Boolean,

    @Json(name = "data")
    val data : List<EpgChannel>? = null

)
