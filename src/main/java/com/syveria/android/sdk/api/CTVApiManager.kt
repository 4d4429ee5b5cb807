/*
 * Wraps the catch-up TV endpoints of CtvApiService in callback-style calls. Init builds one OkHttp
 * client with body logging, apiTimeoutDuration-second timeouts and SyveriaApiHeaderInterceptor. It
 * also sets up a Gson converter that maps camelCase fields to snake_case keys, so channelId is
 * read from channel_id. The Retrofit service is created only from the catch-up address in the app
 * config, so every later call depends on that config being present when the manager is
 * constructed.
 */
package com.syveria.android.sdk.api

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.syveria.android.sdk.api.services.CtvApiService
import com.syveria.android.sdk.apiTimeoutDuration
import com.syveria.android.sdk.appConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.concurrent.TimeUnit
import com.syveria.android.sdk.api.services.CatchuptvChannelsRes
import com.syveria.android.sdk.api.services.RecordingResponse

class CTVApiManager {

    /**
     * Filled by getInstance; it is held by this object, not shared by the class.
     */
    private var apiManager: CTVApiManager? = null
    private var ctvApiService: CtvApiService? = null

    /**
     * Logging is added first, so logged requests lack the headers SyveriaApiHeaderInterceptor
     * adds.
     */
    init {
        //Logging
        val interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                Timber.tag("OkHttp").d(message)
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY)
        //Make Gson
        val gson = GsonBuilder()
            .setPrettyPrinting()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
        //Headers
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(apiTimeoutDuration, TimeUnit.SECONDS)
            .readTimeout(apiTimeoutDuration, TimeUnit.SECONDS)
            .addInterceptor(SyveriaApiHeaderInterceptor())
            .build()
        //Make Retrofit
        // Only when the app config holds a catch-up address; without one the calls below do
        // nothing.
        appConfig(false)?.catchupTVConfig?.apiUrl?.let { apiUrl ->
            val retrofit = Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
            this.ctvApiService = retrofit.create(CtvApiService::class.java)
        }
    }

    /**
     * The first call builds another CTVApiManager, which runs init again against the config as it
     * is then; later calls on this same object return that one.
     */
    fun getInstance(): CTVApiManager {
        if (apiManager == null) {
            apiManager = CTVApiManager()
        }
        return apiManager!!
    }

    fun iptvCatchuptvChannels(callback: Callback<CatchuptvChannelsRes>) {
        ctvApiService?.iptvCatchuptvChannels()?.enqueue(callback)
    }

    fun iptvCatchuptvChannelRecordings(
        channelId: Int,
        callback: Callback<RecordingResponse>,
    ) {
        // channelId goes to the service unchanged; with no service, neither call reaches the
        // network and the callback never fires.
        ctvApiService?.iptvCatchuptvChannelRecordings(channelId)?.enqueue(callback)
    }


}
