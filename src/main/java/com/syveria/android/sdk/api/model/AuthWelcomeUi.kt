/*
 * Open holder of two flags, custom server address and sign-up, both off by default.
 */
package com.syveria.android.sdk.api.model

open class AuthWelcomeUi {
    var enableCustomServerAddress: Boolean = false
    var enableSignUp: Boolean = false
}
