/*
 * Authentication reply with a status flag, a message, and an access token, account and app
 * configuration that may each be null.
 */
package com.syveria.android.sdk.api.responses

import com.google.gson.annotations.SerializedName
import com.syveria.android.sdk.api.model.AppConfig
import com.syveria.android.sdk.api.model.AuthUser

data class AuthResponse(
    val status : Boolean,
    val message: String,
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("account")
    val auth: AuthUser?,
    @SerializedName("app_config")
    val appConfig: AppConfig?
)
