/*
 * Contract for authentication. It holds the current user and app configuration, reports whether
 * the session is authorised, and stores auth responses and configuration. It also logs in with an
 * ID and mobile number, refreshes the access token and logs out, and the login and refresh calls
 * report back through an AuthListener.
 */
package com.syveria.android.sdk.modules.repository

import android.content.Context
import com.syveria.android.sdk.api.model.AppConfig
import com.syveria.android.sdk.api.model.AuthUser
import com.syveria.android.sdk.api.requests.RefreshAccessRequest
import com.syveria.android.sdk.api.responses.AuthResponse
import com.syveria.android.sdk.listeners.AuthListener

interface SyveriaAuthImplementation {
    var authUser: AuthUser?
    val authConfig: AppConfig?

    fun isAuthorised(): Boolean

    fun setAuth(authResponse: AuthResponse)
    fun setAppConfig(config: AppConfig)

    fun login(context: Context, authId: String, authMobile: String, authListener: AuthListener)

    fun refreshAccessToken(request: RefreshAccessRequest, listener: AuthListener)

    fun logOut()
}
