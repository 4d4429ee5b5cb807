/*
 * Single-channel reply whose error code, channel and message are nullable.
 */
package com.syveria.android.sdk.api.responses

import com.syveria.android.sdk.api.model.EpgChannel
import com.squareup.moshi.Json

data class ChannelResponse(
    @Json(name = "status")
    val status: Boolean,

    @Json(name = "errorCode")
    val errorCode: Int?,

    @Json(name = "data")
    val data: EpgChannel?,

    @Json(name = "errorMessage")
    val message: String?
)
