/*
 * Declares one Retrofit endpoint that fetches the banner-ad list as a Call for callers to enqueue.
 */
package com.syveria.android.sdk.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AdApiInterface {

    /**
     * Query values follow format=json in the URL; Retrofit leaves out a null device, language or
     * country_code.
     */
    @GET("api/v2/banners/ads?format=json")
    fun getHomeBannerAds(
        @Query("ad_platform") ad_platform: String,
        @Query("device") device: String?,
        @Query("placement") placement: Int,
        @Query("language") language: String?,
        @Query("country_code") country_code: String?,
        @Query("timestamp") timestamp: Long,
    ): Call<BannerAdList>

}
