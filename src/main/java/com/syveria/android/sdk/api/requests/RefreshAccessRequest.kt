/*
 * Carries an access refresh body: a required uuid plus three MAC addresses that may be null.
 */
package com.syveria.android.sdk.api.requests

import com.squareup.moshi.Json

data class RefreshAccessRequest(
    @field:Json(name = "uuid") val uuid: String,
    @field:Json(name = "eth_mac_address") val eth_mac_address: String?,
    @field:Json(name = "wifi_mac_address") val wifi_mac_address: String?,
    @field:Json(name = "blue_mac_address") val blue_mac_address: String?
)
