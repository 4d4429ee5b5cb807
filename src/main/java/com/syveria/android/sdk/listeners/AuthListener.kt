/*
 * Callback for login and token refresh results; only authenticated must be implemented.
 */
package com.syveria.android.sdk.listeners

import com.syveria.android.sdk.api.model.ApiError

/**
 * Hears the outcome of a login or token refresh. A failure is ignored unless overridden.
 */
interface AuthListener {
    fun authenticated()
    fun authenticationFailed(apiError: ApiError?) {}
}
