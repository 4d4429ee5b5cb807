/*
 * Builds one Retrofit client at construction and exposes each server endpoint as a method that
 * starts an asynchronous call through the generated ApiServices. Requests pass through a logging
 * interceptor and then SyveriaApiHeaderInterceptor, and Gson converts bodies using snake_case
 * field names. Each method only enqueues the call, results arrive in the supplied Retrofit
 * Callback, and nothing is returned to the caller.
 */
package com.syveria.android.sdk.api

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.syveria.android.sdk.api.requests.ChangePasswordDataRequest
import com.syveria.android.sdk.api.requests.EditAccountDataRequest
import com.syveria.android.sdk.api.requests.LoginDataRequest
import com.syveria.android.sdk.api.requests.RefreshAccessRequest
import com.syveria.android.sdk.api.requests.SingUpDataRequest
import com.syveria.android.sdk.api.requests.SubscriberAuthorisedRequest
import com.syveria.android.sdk.api.requests.VoucherRedeemRequest
import com.syveria.android.sdk.api.responses.ApiResponse
import com.syveria.android.sdk.api.responses.AuthResponse
import com.syveria.android.sdk.api.responses.ChannelEpgGuideList
import com.syveria.android.sdk.api.responses.ChannelGenresListResponse
import com.syveria.android.sdk.api.responses.ChannelListResponse
import com.syveria.android.sdk.api.responses.ChannelPlaybackResponse
import com.syveria.android.sdk.api.responses.ChannelProgramsResponse
import com.syveria.android.sdk.api.responses.ChannelResponse
import com.syveria.android.sdk.api.responses.EpgSyncResponse
import com.syveria.android.sdk.api.responses.GenresChannelListResponse
import com.syveria.android.sdk.api.responses.VoucherDataResponse
import com.syveria.android.sdk.api.services.ApiServices
import com.syveria.android.sdk.apiTimeoutDuration
import com.syveria.android.sdk.prefs.Prefs
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class SyveriaApiManager {

    /**
     * Exposes the configured Retrofit instance together with its base URL, client and converter.
     */
    var retrofit: Retrofit? = null

    /**
     * Every endpoint method calls through this with ?., so if it were null the call would be
     * skipped and its callback never invoked.
     */
    private var apiServices: ApiServices? = null

    init {
        val loggingInterceptor = HttpLoggingInterceptor { message -> Timber.tag("OkHttp").d(message) }
        // HEADERS level logs request and response lines with their headers but no bodies, and any
        // Authorization value is redacted.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS)
        loggingInterceptor.redactHeader("Authorization")

        // Field names map to snake_case JSON keys, so channelName becomes channel_name, and dates
        // use the given pattern with a numeric zone offset.
        val gson: Gson = GsonBuilder()
            .setPrettyPrinting()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()

        // Interceptors run in the order they are added, so the logger sees the request before
        // SyveriaApiHeaderInterceptor adds its headers, and that interceptor logs the final
        // headers itself. Both timeouts treat apiTimeoutDuration as seconds.
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .connectTimeout(apiTimeoutDuration, TimeUnit.SECONDS)
            .readTimeout(apiTimeoutDuration, TimeUnit.SECONDS)
            .addInterceptor(SyveriaApiHeaderInterceptor())
            .build()

        // Read only once, so a later change to the stored address affects only managers created
        // afterwards. Retrofit rejects a base URL that isn't a valid HTTP URL or whose path
        // doesn't end in a slash.
        val baseUrl = Prefs.getString("syveria_server_address", "")
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        apiServices = retrofit?.create(ApiServices::class.java)
    }

    fun login(request: LoginDataRequest, callback: Callback<AuthResponse>) {
        // Like every method below, this enqueues the call asynchronously; on Android the callback
        // runs on the main thread by default.
        apiServices?.login(request)?.enqueue(callback)
    }

    fun singUp(request: SingUpDataRequest, callback: Callback<AuthResponse>) {
        apiServices?.singUp(request)?.enqueue(callback)
    }

    fun changePassword(request: ChangePasswordDataRequest, callback: Callback<ApiResponse>) {
        apiServices?.changePassword(request)?.enqueue(callback)
    }

    fun editAccount(request: EditAccountDataRequest, callback: Callback<ApiResponse>) {
        apiServices?.editAccount(request)?.enqueue(callback)
    }

    fun refreshAccessToken(request: RefreshAccessRequest, callback: Callback<AuthResponse>) {
        apiServices?.refreshToken(request)?.enqueue(callback)
    }

    /**
     * Deprecated in favour of subscriberAuthorised, which takes a SubscriberAuthorisedRequest
     * instead of a RefreshAccessRequest.
     */
    @Deprecated("isAuthorised", ReplaceWith("subscriberAuthorised"))
    fun isAuthorised(request: RefreshAccessRequest, callback: Callback<ApiResponse>) {
        apiServices?.isAuthorised(request)?.enqueue(callback)
    }

    fun subscriberAuthorised(request: SubscriberAuthorisedRequest, callback: Callback<ApiResponse>) {
        apiServices?.subscriberAuthorised(request)?.enqueue(callback)
    }

    /**
     * id may be null and is passed through unchanged along with the product JSON.
     */
    fun omsProductPurchased(id: String?, product: JsonObject, callback: Callback<ApiResponse>) {
        apiServices?.omsProductPurchased(id, product)?.enqueue(callback)
    }

    fun ottCategoryChannels(callback: Callback<GenresChannelListResponse>) {
        apiServices?.ottCategoryChannels()?.enqueue(callback)
    }

    fun ottChannelEpgGuide(callback: Callback<ChannelEpgGuideList>) {
        apiServices?.ottChannelEpgGuide()?.enqueue(callback)
    }

    fun ottChannelPlayback(
        channelID: Int?,
        currentProgram: Boolean,
        callback: Callback<ChannelPlaybackResponse>
    ) {
        // channelID may be null, and both values go to ApiServices unchanged.
        apiServices?.ottChannelPlayback(channelID, currentProgram)?.enqueue(callback)
    }

    fun ottChannelPrograms(
        channelID: Int?,
        callback: Callback<ChannelProgramsResponse>
    ) {
        apiServices?.ottChannelPrograms(channelID)?.enqueue(callback)
    }

    fun logOut(request: RefreshAccessRequest, callback: Callback<ApiResponse>) {
        apiServices?.logOut(request)?.enqueue(callback)
    }

    fun syncGenres(callback: Callback<ChannelGenresListResponse>) {
        apiServices?.syncGenres()?.enqueue(callback)
    }

    fun syncChannels(callback: Callback<ChannelListResponse>) {
        apiServices?.syncChannels()?.enqueue(callback)
    }

    fun syncChannelPrograms(params: HashMap<String, String>, callback: Callback<EpgSyncResponse>) {
        // The map entries are handed to ApiServices.syncPrograms as the request parameters.
        apiServices?.syncPrograms(params)?.enqueue(callback)
    }

    fun channelInfo(filter: Map<String, String>, callback: Callback<ChannelResponse>) {
        apiServices?.channelInfo(filter)?.enqueue(callback)
    }

    fun genres(callback: Callback<GenresChannelListResponse>) {
        apiServices?.genres()?.enqueue(callback)
    }

    fun channels(filter: Map<String, String>, callback: Callback<ChannelListResponse>) {
        apiServices?.channels(filter)?.enqueue(callback)
    }

    fun voucherRedeemRequest(
        voucherRedeemRequest: VoucherRedeemRequest,
        callback: Callback<VoucherDataResponse>
    ) {
        apiServices?.voucherRedeem(voucherRedeemRequest)?.enqueue(callback)
    }


}
