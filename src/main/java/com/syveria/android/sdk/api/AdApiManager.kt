/*
 * Sends ad requests to the host that AdRepository reports. The constructor builds one Gson-backed
 * Retrofit client with body logging, 20-second timeouts and AdHeaderInterceptor, but only when
 * that host starts with http. Otherwise apiServices stays null and getHomeBannerAds does nothing.
 * getPlayerAd makes no request at all: it assembles a VAST ad URL as text from the app config host
 * and returns it.
 */
package com.syveria.android.sdk.api

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.syveria.android.sdk.appConfig
import com.syveria.android.sdk.extentions.toUtcDate
import com.syveria.android.sdk.modules.repository.AdRepository
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Date
import java.util.concurrent.TimeUnit

class AdApiManager {
    private var apiServices: AdApiInterface? = null

    /**
     * Interceptors run in the order added, so the logger records each request before
     * AdHeaderInterceptor adds its headers.
     */
    init {
        val adRepository = AdRepository()
        //Logging
        val interceptor = HttpLoggingInterceptor { message ->
            Timber.tag("OkHttp").d(message)
        }.setLevel(HttpLoggingInterceptor.Level.BODY)
        // A null host becomes empty, which fails the http check and leaves apiServices null.
        val adHost = adRepository.adHost ?: ""
        //Make Retrofit
        if (adHost.startsWith("http")) {
            //Make Gson
            val gson = GsonBuilder()
                .setPrettyPrinting()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
            //Headers
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(AdHeaderInterceptor())
                .build()
            // Retrofit throws if the base URL lacks a trailing slash; the relative endpoint path
            // is added after any path the host has.
            val retrofit = Retrofit.Builder()
                .baseUrl(adHost)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
            this.apiServices = retrofit.create(AdApiInterface::class.java)
        }
    }

    // GET: request banner cho trang home
    fun getHomeBannerAds(
        ad_platform: String,
        device: String,
        placement: Int,
        language: String,
        country_code: String,
        timestamp: Long,
        callback: Callback<BannerAdList>,
    ) {
        // With no client, nothing is sent and the callback is never called.
        apiServices?.getHomeBannerAds(
            ad_platform,
            device,
            placement,
            language,
            country_code,
            timestamp
        )?.enqueue(callback)
    }

    fun getPlayerAd(
        ad_platform: String?,
        placement: Int?,
        program_title: String?,
    ): String {
        // A null host or placement is written as the text null; the path is joined straight onto
        // the host, so the host must end in a slash.
        var urlBuild =
            "${appConfig()?.adsConfig?.host}api/banners/getVastAds?placement=${placement}"

        val timestamp = toUtcDate(Date()).time
        urlBuild += "&timestamp=${timestamp}"
        //Default param
        urlBuild += "&ad_platform=${ad_platform}"

        try {
            if (program_title != null) {
                // For example, a title of News & Sports becomes News+%26+Sports, so spaces and
                // ampersands cannot split the query.
                val encode_program_title = URLEncoder.encode(program_title, "utf-8")
                urlBuild += "&program_title=$encode_program_title"
            } else {
                //Default append program_title param
                urlBuild += "&program_title="
            }
        } catch (ex: UnsupportedEncodingException) {
            // If encoding throws, the program_title parameter is left out entirely and the URL is
            // still returned.
            ex.printStackTrace()
        }
        //Append sample_ar Value
        val sample_ar = "preonlybumper"
        urlBuild += "&sample_ar=$sample_ar"

        Timber.tag("AdManager").v(urlBuild)
        return urlBuild
    }
}
