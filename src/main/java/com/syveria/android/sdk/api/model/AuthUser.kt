/*
 * Signed-in user; authenticatedOmsUrl has no @SerializedName, so Gson maps it by its own name.
 */
package com.syveria.android.sdk.api.model

import com.google.gson.annotations.SerializedName

class AuthUser(
    @SerializedName("id") var id: Int,
    @SerializedName("mobile_no") var mobile_no: String,
    @SerializedName("username") var username: String?,
    @SerializedName("name") var name: String,
    @SerializedName("status") var status: Int,
    var authenticatedOmsUrl: String
)
