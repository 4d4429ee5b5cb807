/*
 * Carries a SingUp body for Moshi, with each key equal to its property name. All eight fields are
 * non-null, including voucher_code, and device is a Gson JsonObject.
 */
package com.syveria.android.sdk.api.requests

import com.google.gson.JsonObject
import com.squareup.moshi.Json

data class SingUpDataRequest(
    @field:Json(name = "name") val name: String,
    @field:Json(name = "mobile_no") val mobile_no: String,
    @field:Json(name = "email") val email: String,
    @field:Json(name = "password") val password: String,
    @field:Json(name = "password_confirmation") val password_confirmation: String,
    @field:Json(name = "voucher_code") val voucher_code: String,
    @field:Json(name = "scope") val scope: String,
    @field:Json(name = "device") val device: JsonObject
)
