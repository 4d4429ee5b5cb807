/*
 * Gives the ad host from the app config, null when none is loaded.
 */
package com.syveria.android.sdk.modules.repository

import com.syveria.android.sdk.appConfig

class AdRepository {
    /**
     * The ad server of the app config, ending with "/".
     */
    val adHost: String?
        get() = appConfig()?.adsConfig?.host
}
