/*
 * Carries a login body for Moshi with keys equal to the property names. The device field is a Gson
 * JsonObject, the three MAC addresses may be null, and all other fields are required.
 */
package com.syveria.android.sdk.api.requests

import com.google.gson.JsonObject
import com.squareup.moshi.Json

data class LoginDataRequest(
    @field:Json(name = "uuid") val uuid: String,
    @field:Json(name = "stb_id") val stb_id: String,
    @field:Json(name = "mobile_no") val mobile_no: String,
    @field:Json(name = "device") val device: JsonObject,
    @field:Json(name = "scope") val scope: String,
    @field:Json(name = "eth_mac_address") val eth_mac_address: String?,
    @field:Json(name = "wifi_mac_address") val wifi_mac_address: String?,
    @field:Json(name = "blue_mac_address") val blue_mac_address: String?
)
