/*
 * Fetches home banner ads and publishes the result through three LiveData: a loading flag, the
 * banner list and an API error. getBannerAds sets loading and sends a request tagged with the
 * device type, the default locale's language and country, and the current UTC time. Its Retrofit
 * callback clears loading and then sets either the banners or an error. BannerView observes
 * isLoading and banners to drive its spinner and carousel.
 */
package com.syveria.media.banner

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syveria.android.sdk.api.AdApiManager
import com.syveria.android.sdk.api.BannerAdList
import com.syveria.android.sdk.api.model.AdBanner
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.model.toApiError
import com.syveria.android.sdk.adPlacementCodeHomeBanner
import com.syveria.android.sdk.extentions.toUtcDate
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class BannerViewModel(
    private val adApiManager: AdApiManager
) : ViewModel() {

    /**
     * Each LiveData is created lazily on first access and starts with no value.
     */
    val isLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val banners: MutableLiveData<List<AdBanner>> by lazy {
        MutableLiveData<List<AdBanner>>()
    }
    val apiError: MutableLiveData<ApiError> by lazy {
        MutableLiveData<ApiError>()
    }

    /**
     * isLoading stays true until one of the two callbacks clears it.
     */
    fun getBannerAds(device: String) {
        isLoading.value = true
        // For a default locale of English (United States), language is "en" and country is "US".
        val language = Locale.getDefault().language
        val country = Locale.getDefault().country
        val tvBackendService = "ott"
        adApiManager.getHomeBannerAds(
            ad_platform = tvBackendService,
            device = device,
            placement = adPlacementCodeHomeBanner,
            language = language,
            country_code = country,
            timestamp = Date().toUtcDate().time,
            callback = object : Callback<BannerAdList> {
                // Transport failures, such as no network, are wrapped whole in an ApiError;
                // banners keep their old value.
                override fun onFailure(call: Call<BannerAdList>, t: Throwable) {
                    isLoading.value = false
                    t.printStackTrace()
                    apiError.value = ApiError(t)
                }

                override fun onResponse(
                    call: Call<BannerAdList>, response: Response<BannerAdList>
                ) {
                    isLoading.value = false
                    // Success means an HTTP 2xx status; the body's data list replaces the banners.
                    if (response.isSuccessful) {
                        banners.value = response.body()?.data
                    } else {
                        // For other statuses, the raw error body text is parsed into an ApiError;
                        // it is null when there is no body.
                        apiError.value = response.errorBody()?.string()?.toApiError()
                        Timber.v("Request failed.")
                    }
                }
            }
        )

    }


}
