/*
 * Payment portal settings from the installation config, disabled until set.
 */
package com.syveria.android.sdk.api.model

/**
 * The web payment portal; url is a format with one %s for the username.
 */
class SyveRiaPaymentPortal {
    var enabled: Boolean = false
    var url: String = ""
}
