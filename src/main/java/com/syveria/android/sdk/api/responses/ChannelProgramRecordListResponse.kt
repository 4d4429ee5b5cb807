/*
 * Reply carrying a success flag and a non-null list of channel program records.
 */
package com.syveria.android.sdk.api.responses

import com.syveria.android.sdk.api.model.ChannelProgramRecord
import com.squareup.moshi.Json

data class ChannelProgramRecordListResponse(

    @Json(name = "success")
    val success: Boolean,

    @Json(name = "data")
    val data : List<ChannelProgramRecord>
)
