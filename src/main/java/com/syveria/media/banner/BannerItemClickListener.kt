/*
 * Callbacks a banner list sends to its host: item clicks, and video start and finish by adapter
 * position.
 */
package com.syveria.media.banner

import com.syveria.android.sdk.api.model.AdBanner

interface BannerItemClickListener {
    fun onClickListener(banner: AdBanner?)
    fun onBannerVideoStart(position: Int)
    fun onBannerVideoFinished(position: Int)
}
