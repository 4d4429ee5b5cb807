/*
 * Declares the Retrofit endpoints for media dashboards, search and details, authentication and
 * account calls, vouchers, channel sync, EPG and playback statistics. Each method only builds a
 * Call. Nothing is sent until the caller runs execute or enqueue, and each Call runs only once.
 * Every path starts with a slash, so Retrofit resolves it against the host root of the base URL
 * and drops any path that URL holds.
 */
package com.syveria.android.sdk.api.services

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
import com.syveria.android.sdk.api.responses.DashboardHomeResponse
import com.syveria.android.sdk.api.responses.EpgSyncResponse
import com.syveria.android.sdk.api.responses.GenresChannelListResponse
import com.syveria.android.sdk.api.responses.MediaGenresResponse
import com.syveria.android.sdk.api.responses.MovieListResponse
import com.syveria.android.sdk.api.responses.VideoDataResponse
import com.syveria.android.sdk.api.responses.VideoListResponse
import com.syveria.android.sdk.api.responses.VoucherDataResponse

import kotlin.ReplaceWith

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiServices {

    @GET("/api/v3/ott/mediaDashboard")
    fun ottMediaDashboard(@Query("platform") platform: String): Call<DashboardHomeResponse>

    @GET("/api/v3/ott/categoryMediaList")
    fun ottCategoryMediaList(@Query("category_id") categoryId: Int?, @Query("platform")
    platform: String, @Query("page") page: Int, @Query("limit") limit: Int): Call<VideoListResponse>

    /**
     * search is optional: when it is null, Retrofit omits it, so the request carries only
     * platform, page and limit.
     */
    @GET("/api/v3/ott/searchMediaLibrary")
    fun ottMediaLibrarySearch(@Query("platform") platform: String, @Query("search") search: String?,
                              @Query("page") page: Int, @Query("limit") limit: Int): Call<MovieListResponse>


    @GET("/api/v3/ott/categoryChannels")
    fun ottCategoryChannels(): Call<GenresChannelListResponse>

    /**
     * Named as the replacement for isAuthorised, but it takes a SubscriberAuthorisedRequest, so
     * callers switching over must build a different body.
     */
    @POST("/api/auth/subscriberAuthorize")
    fun subscriberAuthorised(@Body request: SubscriberAuthorisedRequest): Call<ApiResponse>

    @POST("/api/auth/login")
    fun login(@Body loginDataRequest: LoginDataRequest): Call<AuthResponse>

    @POST("/api/auth/signup")
    fun singUp(@Body singUpDataRequest: SingUpDataRequest): Call<AuthResponse>

    /**
     * logOut and refreshToken send the same RefreshAccessRequest body; refresh answers with an
     * AuthResponse, while logout returns only the base ApiResponse.
     */
    @POST("/api/auth/logOut")
    fun logOut(@Body request: RefreshAccessRequest): Call<ApiResponse>

    @POST("/api/auth/refreshToken")
    fun refreshToken(@Body request: RefreshAccessRequest): Call<AuthResponse>

    @POST("/api/auth/change-password")
    fun changePassword(@Body changePasswordDataRequest: ChangePasswordDataRequest): Call<ApiResponse>

    @POST("/api/auth/account")
    fun editAccount(@Body editAccountDataRequest: EditAccountDataRequest): Call<ApiResponse>

    @POST("/api/vouchers-redeem")
    fun voucherRedeem(@Body voucherRedeemRequest: VoucherRedeemRequest): Call<VoucherDataResponse>

    /**
     * Still posts a RefreshAccessRequest to its own path; the deprecation only points callers to
     * subscriberAuthorised.
     */
    @Deprecated("isAuthorised", replaceWith = ReplaceWith("subscriberAuthorised"))
    @POST("/api/auth/isAuthorised")
    fun isAuthorised(@Body request: RefreshAccessRequest): Call<ApiResponse>


    /*** for movies ***/
    @GET("/api/androidbox/dashboardHome")
    fun movieDashboardHome(@Query("platform") platform: String): Call<DashboardHomeResponse>

    @GET("/api/androidbox/dashboardPopular")
    fun movieNewAndPopular(@Query("platform") platform: String): Call<DashboardHomeResponse>

    @GET("/api/androidbox/search")
    fun searchMovieAndroidBox(@Query("search") search: String?, @Query("platform") platform: String): Call<MovieListResponse>

    @GET("/api/androidbox/recommendation")
    fun movieRecommendation(@Query("genres") genres: String?, @Query("platform") platform: String): Call<MovieListResponse>

    @GET("/api/androidbox/movieWatchList")
    fun movieWatchList(@Query("ids") ids: String, @Query("platform") platform: String): Call<MovieListResponse>

    /**
     * Same path as categoryMediaPaging but with no query parameters; a null categoryId makes
     * Retrofit throw when the call is built, because path values cannot be null.
     */
    @GET("/api/androidbox/category/{categoryId}/media")
    fun categoryMedia(@Path("categoryId") categoryId: Int?): Call<VideoListResponse>


    /**
     * Paged form of categoryMedia: platform, page and limit are appended as query parameters to
     * the same path.
     */
    @GET("/api/androidbox/category/{categoryId}/media")
    fun categoryMediaPaging(@Path("categoryId") categoryId: Int?, @Query("platform")
    platform: String, @Query("page") page: Int, @Query("limit") limit: Int): Call<VideoListResponse>

    /**
     * uuid and userId fill two path segments, so both must be non-null or Retrofit throws;
     * ottMediaDetail asks for the same response type through query parameters, where nulls are
     * simply left out.
     */
    @GET("/api/androidbox/mediaLibrary/{uuid}/show/{userId}")
    fun mediaLibrary(@Path("uuid") uuid: String?, @Path("userId") userId: Int?): Call<VideoDataResponse>

    @GET("/api/androidbox/mediaGenres")
    fun mediaGenres(): Call<MediaGenresResponse>

    @GET("/api/v3/ott/mediaDetail")
    fun ottMediaDetail(@Query("uuid") uuid: String?,
                       @Query("userId") user_id: Int?): Call<VideoDataResponse>


    /**
     * The JsonObject body goes to the configured converter as given; a null id throws when the
     * call is built.
     */
    @POST("/api/v1/shared/account/{id}/subscription")
    fun omsProductPurchased(@Path("id") id: String?, @Body product: JsonObject): Call<ApiResponse>


    //==============SyncApi===================
    @GET("/api/v2/sync/channels")
    fun syncChannels(): Call<ChannelListResponse>

    @GET("/api/v2/sync/genres")
    fun syncGenres(): Call<ChannelGenresListResponse>

    /**
     * The map entries become the request body through the configured converter.
     */
    @POST("/api/v2/sync/programs")
    fun syncPrograms(@Body params: HashMap<String, String>): Call<EpgSyncResponse>


    /**
     * Each filter entry becomes one query parameter, so the caller sets the whole filter;
     * channelInfo works the same way.
     */
    @GET("/api/v2/channels")
    fun channels(@QueryMap filter: Map<String, String>): Call<ChannelListResponse>

    @GET("/api/v2/androidbox/channel")
    fun channelInfo(@QueryMap filter: Map<String, String>): Call<ChannelResponse>


    //==============TV===================
    @GET("/api/genres")
    fun genres(): Call<GenresChannelListResponse>

    @GET("/api/v3/ott/channels/epgGuide")
    fun ottChannelEpgGuide(): Call<ChannelEpgGuideList>

    /**
     * The literal format=true query in the path is sent on every request, alongside the channelID
     * segment.
     */
    @GET("/api/v3/ott/channel/{channelID}/programs?format=true")
    fun ottChannelPrograms(@Path("channelID") channelID: Int?): Call<ChannelProgramsResponse>

    /**
     * currentProgram is written into the query string as true or false.
     */
    @GET("/api/v3/ott/channel/{channelID}/playback")
    fun ottChannelPlayback(@Path("channelID") channelID: Int?,
                           @Query("currentProgram") currentProgram: Boolean): Call<ChannelPlaybackResponse>

    /**
     * mediaID is a non-null Int, so the parameter is always present.
     */
    @GET("/api/v2/statistics/videoPlayed")
    fun statisticsVideoPlayed(@Query("mediaID") mediaID: Int): Call<ApiResponse>

}
