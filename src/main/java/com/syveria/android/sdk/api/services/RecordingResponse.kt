/*
 * Holds one channel's recordings with a total count; before parsing, success is true, total is 0
 * and data is null.
 */
package com.syveria.android.sdk.api.services

import com.syveria.android.sdk.api.model.ChannelProgramRecord
import com.squareup.moshi.Json

class RecordingResponse {

    @Json(name = "success")
    val success: Boolean = true

    @Json(name = "total")
    var total: Int = 0
        private set

    @Json(name = "data")
    var data: List<ChannelProgramRecord>? = null
        private set

}
