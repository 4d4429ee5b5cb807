/*
 * Holds the playing channel, its program guide, a loading flag and the last API error as LiveData
 * for a player screen. Channel switching asks the repository for the next or previous favorite or
 * category channel relative to the current channel number, then getRemoteChannel fetches its
 * playback data and publishes it to currentChannel. getChannelEpg and authenticateChannel act on
 * whatever currentChannel already holds, so a channel must be loaded first. Error responses may
 * carry channel JSON in their data, which is parsed and published alongside apiError.
 */
package com.syveria.media.ui.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.EpgChannelProgramGroup
import com.syveria.android.sdk.api.model.toApiError
import com.syveria.android.sdk.api.responses.ChannelPlaybackResponse
import com.syveria.android.sdk.api.responses.ChannelProgramsResponse
import com.syveria.android.sdk.modules.repository.ChannelRepository

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class ChannelPlayViewModel(
    private val apiManager: SyveriaApiManager,
    private val channelRepository: ChannelRepository
) : ViewModel() {

    /**
     * True while a getRemoteChannel request is in flight; authenticateChannel does not change it.
     */
    val loadingChannel: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val currentChannel: MutableLiveData<EpgChannel> by lazy {
        MutableLiveData<EpgChannel>()
    }

    /**
     * Null until a channel has been published, so the navigation methods then pass null channelNo
     * and categoryID to the repository.
     */
    val channel: EpgChannel?
        get() = currentChannel.value

    val channelEpgList: MutableLiveData<List<EpgChannelProgramGroup>> by lazy {
        MutableLiveData<List<EpgChannelProgramGroup>>()
    }

    fun getChannelEpgGroups(): List<EpgChannelProgramGroup>? {
        return channelEpgList.value
    }

    val apiError: MutableLiveData<ApiError> by lazy {
        MutableLiveData<ApiError>()
    }

    /**
     * Returns false without any request when the repository finds no neighbour; true only means a
     * request was started, not that the channel loaded.
     */
    fun loadNextFavoriteChannel(): Boolean {
        val nextChannel =
            channelRepository.getNextFavoriteChannel(channel?.channelNo, true) ?: return false
        getRemoteChannel(nextChannel.channelID)
        return true
    }

    fun loadPreviousFavoriteChannel(): Boolean {
        val previousChannel =
            channelRepository.getPreviousFavoriteChannel(channel?.channelNo, true) ?: return false
        getRemoteChannel(previousChannel.channelID)
        return true
    }

    /**
     * Moves within the current channel's category rather than among favorites, logging when
     * nothing is found.
     */
    fun loadNextChannel(): Boolean {
        val nextChannel = channelRepository.getNextCategoryChannel(channel?.channelNo, channel?.categoryID)
        if (nextChannel == null) {
            Timber.v("loadNextChannel ==> No channel found.")
            return false
        }
        getRemoteChannel(nextChannel.channelID)
        return true
    }

    fun loadPreviousChannel(): Boolean {
        val previousChannel =
            channelRepository.getPreviousCategoryChannel(channel?.channelNo, channel?.categoryID)
        if (previousChannel == null) {
            Timber.v("loadPreviousChannel ==> No channel found.")
            return false
        }
        getRemoteChannel(previousChannel.channelID)
        return true
    }

    /**
     * loadingChannel is cleared on any HTTP response and on a network failure, which also sets
     * apiError.
     */
    fun getRemoteChannel(channelId: Int?) {
        // Set before the request so observers see loading even if the response arrives quickly.
        loadingChannel.value = true
        apiManager.ottChannelPlayback(channelId, true,
            object : Callback<ChannelPlaybackResponse> {
                override fun onResponse(
                    call: Call<ChannelPlaybackResponse>,
                    response: Response<ChannelPlaybackResponse>
                ) {
                    loadingChannel.value = false
                    if (response.isSuccessful) {
                        response.body()?.let {
                            it.data?.let { channel ->
                                currentChannel.value = channel
                            }
                        }
                    } else {
                        // Falls back to a default ApiError when there is no error body, and Gson
                        // yields null for null data, so currentChannel changes only when the error
                        // actually carries channel JSON.
                        val apiError = response.errorBody()?.string()?.toApiError() ?: ApiError()
                        val channel = Gson().fromJson<EpgChannel>(
                            apiError.data,
                            object : TypeToken<EpgChannel>() {}.type
                        )
                        channel?.let {
                            currentChannel.value = channel
                        }
                        // Stores the status code so observers can tell HTTP errors apart from
                        // network failures, which leave it unset.
                        apiError.httpResponseCode = response.code()
                        this@ChannelPlayViewModel.apiError.value = apiError
                    }
                }

                override fun onFailure(call: Call<ChannelPlaybackResponse>, t: Throwable) {
                    loadingChannel.value = false
                    // Wraps the throwable from a network or conversion failure; currentChannel
                    // keeps its previous value.
                    apiError.value = ApiError(t)
                }
            })
    }

    fun getChannelEpg() {
        SyveriaApiManager().ottChannelPrograms(channel?.channelID, object :
            Callback<ChannelProgramsResponse> {
            override fun onResponse(
                call: Call<ChannelProgramsResponse>,
                response: Response<ChannelProgramsResponse>
            ) {
                // A missing body, including on unsuccessful responses, becomes an empty list, so
                // observers always receive a list after a response.
                channelEpgList.value =
                    (response.body()?.data ?: emptyList()).toMutableList()
            }

            override fun onFailure(call: Call<ChannelProgramsResponse>, t: Throwable) {
                // Publishing an empty list on failure replaces any guide left over from the
                // previous channel.
                channelEpgList.value = emptyList()
            }
        })
    }

    fun authenticateChannel() {
        val params = HashMap<String, String>()
        val channelId = currentChannel.value?.channelID?.toString() ?: "0"
        params["channel_id"] = channelId
        params["expands"] = "currentProgram"
        // Requests playback again for the current channel, for example to pick up a new stream URL
        // without reloading the screen.
        apiManager.ottChannelPlayback(currentChannel.value?.channelID,
            true,
            object : Callback<ChannelPlaybackResponse> {
                override fun onResponse(
                    call: Call<ChannelPlaybackResponse>,
                    response: Response<ChannelPlaybackResponse>
                ) {
                    if (response.isSuccessful) {
                        response.body()?.data?.let {
                            // Replaces the channel only when the IDs match and the URL differs:
                            // current id 5 with url A and a response with id 5 and url B is
                            // applied; id 5 with url A is ignored, so observers are not
                            // retriggered; id 6 is ignored, such as a response arriving after a
                            // switch.
                            if (it.channelID == currentChannel.value?.channelID &&
                                it.channelUrl != currentChannel.value?.channelUrl
                            ) {
                                currentChannel.value = it
                            }
                        }
                    } else {
                        val apiError = response.errorBody()?.string()?.toApiError() ?: ApiError()
                        // Unlike getRemoteChannel, the parsed result is assigned whenever data is
                        // non-null.
                        apiError.data?.let {
                            currentChannel.value = Gson().fromJson(
                                apiError.data,
                                object : TypeToken<EpgChannel>() {}.type
                            )
                        }
                        apiError.httpResponseCode = response.code()
                        this@ChannelPlayViewModel.apiError.value = apiError
                    }
                }

                // Leaves loadingChannel untouched because this request never set it.
                override fun onFailure(call: Call<ChannelPlaybackResponse>, t: Throwable) {
                    apiError.value = ApiError(t)
                }
            })
    }
}
