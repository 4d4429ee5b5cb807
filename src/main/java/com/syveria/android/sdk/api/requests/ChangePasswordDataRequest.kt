/*
 * Carries a password change body, which Moshi writes under snake_case keys matching each property.
 */
package com.syveria.android.sdk.api.requests

import com.squareup.moshi.Json

data class ChangePasswordDataRequest(
    @field:Json(name = "current_password")
    val current_password: String,
    @field:Json(name = "new_password")
    val new_password: String,
    @field:Json(name = "password_confirmation")
    val password_confirmation: String
)
