/*
 * Exposes the VOD and OTT media endpoints of ApiServices as methods that enqueue a call and report
 * through a Retrofit Callback. Init sets up one OkHttp client with body logging,
 * apiTimeoutDuration-second timeouts and VODApiHeaderInterceptor. It adds a Gson converter that
 * maps camelCase fields such as userId to user_id keys. The service exists only when the app
 * config carries a VOD address at construction time; otherwise each method returns without a
 * request and its callback is never invoked. With no callback executor set, Retrofit on Android
 * delivers results on the main thread.
 */
package com.syveria.android.sdk.api

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.syveria.android.sdk.api.responses.ApiResponse
import com.syveria.android.sdk.api.responses.DashboardHomeResponse
import com.syveria.android.sdk.api.responses.MediaGenresResponse
import com.syveria.android.sdk.api.responses.MovieListResponse
import com.syveria.android.sdk.api.responses.VideoDataResponse
import com.syveria.android.sdk.api.responses.VideoListResponse
import com.syveria.android.sdk.api.services.ApiServices
import com.syveria.android.sdk.apiTimeoutDuration
import com.syveria.android.sdk.appConfig
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.util.concurrent.TimeUnit

class MovieApiManager {

    /**
     * Filled by getInstance; it is held by this object, not shared by the class.
     */
    private var apiManager: MovieApiManager? = null
    private var apiServices: ApiServices? = null

    /**
     * Logging is added first, so logged requests lack the headers VODApiHeaderInterceptor adds.
     */
    init {
        //Logging
        val interceptor = HttpLoggingInterceptor { message ->
            Timber.tag("OkHttp").d(message)
        }.setLevel(HttpLoggingInterceptor.Level.BODY)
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
            .addInterceptor(VODApiHeaderInterceptor())
            .build()
        // Set only when the app config holds a VOD address; without one the calls below do
        // nothing.
        appConfig(false)?.vodSettings?.apiUrl?.let { apiUrl ->
            val retrofit = Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
            apiServices = retrofit.create(ApiServices::class.java)
        }

    }

    /**
     * The first call builds another MovieApiManager, running init again against the config as it
     * is then; later calls on this object return that one.
     */
    fun getInstance(): MovieApiManager {
        if (apiManager == null) {
            apiManager = MovieApiManager()
        }
        return apiManager!!
    }


    fun mediaLibrary(uuid: String?, userId: Int?, callback: Callback<VideoDataResponse>) {
        apiServices?.mediaLibrary(uuid, userId)?.enqueue(callback)
    }

    fun mediaGenres(callback: Callback<MediaGenresResponse>) {
        apiServices?.mediaGenres()?.enqueue(callback)
    }

    fun categoryMedia(
        platform: String,
        categoryId: Int?,
        page: Int,
        limit: Int,
        callback: Callback<VideoListResponse>,
    ) {
        // The service takes categoryId before platform, so the arguments are reordered here; keep
        // this order in step with ApiServices.
        apiServices?.categoryMediaPaging(categoryId, platform, page, limit)?.enqueue(callback)
    }

    /**
     * Only the media id is sent; the server's answer is read as a generic ApiResponse.
     */
    fun statisticsVideoPlayed(mediaID: Int, callback: Callback<ApiResponse>) {
        apiServices?.statisticsVideoPlayed(mediaID)?.enqueue(callback)
    }

    fun movieDashboardHome(platform: String, callback: Callback<DashboardHomeResponse>) {
        apiServices?.movieDashboardHome(platform)?.enqueue(callback)
    }

    fun movieNewAndPopular(platform: String, callback: Callback<DashboardHomeResponse>) {
        apiServices?.movieNewAndPopular(platform)?.enqueue(callback)
    }

    fun movieRecommendation(platform: String, callback: Callback<MovieListResponse>, genres: String) {
        // genres is the last parameter here but the first argument to the service.
        apiServices?.movieRecommendation(genres, platform)?.enqueue(callback)
    }

    fun movieWatchList(ids: String, platform: String, callback: Callback<MovieListResponse>) {
        apiServices?.movieWatchList(ids, platform)?.enqueue(callback)
    }

    fun searchMovieAndroidBox(
        searchText: String,
        platform: String,
        callback: Callback<MovieListResponse>,
    ) {
        apiServices?.searchMovieAndroidBox(searchText, platform)?.enqueue(callback)
    }

    fun ottMediaDashboard(platform: String, callback: Callback<DashboardHomeResponse>) {
        apiServices?.ottMediaDashboard(platform)?.enqueue(callback)
    }

    fun ottCategoryMediaList(
        platform: String,
        categoryId: Int?,
        page: Int,
        limit: Int,
        callback: Callback<VideoListResponse>,
    ) {
        // Reordered the same way as in categoryMedia, with categoryId first.
        apiServices?.ottCategoryMediaList(categoryId, platform, page, limit)?.enqueue(callback)
    }

    /**
     * Takes the same inputs as mediaLibrary and also yields VideoDataResponse, but calls a
     * different service method.
     */
    fun ottMediaDetail(uuid: String?, userId: Int?, callback: Callback<VideoDataResponse>) {
        apiServices?.ottMediaDetail(uuid, userId)?.enqueue(callback)
    }

    fun ottMediaLibrarySearch(
        platform: String,
        searchText: String,
        page: Int,
        limit: Int,
        callback: Callback<MovieListResponse>,
    ) {
        // Arguments pass in the order they are received; page and limit are not checked, so zero
        // or negative values reach the server as given.
        apiServices?.ottMediaLibrarySearch(platform, searchText, page, limit)
            ?.enqueue(callback)
    }
}
