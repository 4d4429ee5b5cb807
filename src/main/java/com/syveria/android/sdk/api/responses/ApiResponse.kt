/*
 * Base of the reply types; status is false unless the reply sets it.
 */
package com.syveria.android.sdk.api.responses

/**
 * The status and message every server reply carries; replies with data extend it.
 */
open class ApiResponse {
    var status: Boolean = false
    var message: String? = null
}
