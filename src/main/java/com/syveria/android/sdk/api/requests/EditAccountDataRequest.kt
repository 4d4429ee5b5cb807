/*
 * Body of the account edit request; Moshi writes name, mobile_no and email.
 */
package com.syveria.android.sdk.api.requests

import com.squareup.moshi.Json

data class EditAccountDataRequest(
    @field:Json(name = "name") val name: String,
    @field:Json(name = "mobile_no") val mobile_no: String,
    @field:Json(name = "email") val email: String
)
