/*
 * Base url of the catch-up TV api, null unless configured.
 */
package com.syveria.android.sdk.api.model

class CatchupTVConfig {
    var apiUrl: String? = null
}
