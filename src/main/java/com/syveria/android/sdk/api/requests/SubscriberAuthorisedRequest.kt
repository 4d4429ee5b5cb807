package com.syveria.android.sdk.api.requests

import com.squareup.moshi.Json

/**
 * Asks whether this installation may play a channel or a media item of the given service type
 * ("VOD"); the device fields are those of RefreshAccessRequest.
 */
data class SubscriberAuthorisedRequest(
    @field:Json(name = "uuid") val uuid: String,
    @field:Json(name = "eth_mac_address") val eth_mac_address: String?,
    @field:Json(name = "wifi_mac_address") val wifi_mac_address: String?,
    @field:Json(name = "blue_mac_address") val blue_mac_address: String?,
    @field:Json(name = "channel_id") val channel_id: String?,
    @field:Json(name = "media_uuid") val media_uuid: String?,
    @field:Json(name = "service_type") val service_type: String
)
