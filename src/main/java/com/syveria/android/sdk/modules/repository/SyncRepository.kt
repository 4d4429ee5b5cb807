/*
 * Runs a three-stage download of channel data, fetched through apiManager and written to Realm by
 * channelRepository. The stages chain on success: genres, then channels, then the program guide,
 * each starting only after the previous Realm transaction reports success. The listener hears each
 * stage's finish and, after the guide, onSyncAllFinished. A failed request, an error response,
 * missing data or a failed transaction ends the chain with at most a log entry or stack trace, and
 * the listener is never told.
 */
package com.syveria.android.sdk.modules.repository

import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.responses.ChannelGenresListResponse
import com.syveria.android.sdk.api.responses.ChannelListResponse
import com.syveria.android.sdk.api.responses.EpgSyncResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class SyncRepository(
    val channelRepository: ChannelRepository,
    private val apiManager: SyveriaApiManager
) {
    /**
     * Entry point for a full sync; a null listener runs the whole chain with no callbacks.
     */
    fun syncChannelCategories(listener: SyncListener?) {
        apiManager.syncGenres(object: Callback<ChannelGenresListResponse> {
            override fun onResponse(
                call: Call<ChannelGenresListResponse?>,
                response: Response<ChannelGenresListResponse?>
            ) {
                if (response.isSuccessful) {
                    // A successful response with a null body or null data stops the chain here
                    // without any log entry.
                    response.body()?.data?.let { items ->
                        channelRepository.syncChannelCategories(items, object: RealmTransactionLister {
                            override fun onSuccess() {
                                Timber.tag("SyncRepository").v("syncChannelCategories Realm transaction success.")
                                listener?.onGenresSyncFinish()
                                // Started only after the genres transaction commits, so channels
                                // are written after their categories.
                                syncChannels(listener)
                            }

                            override fun onFailed() {
                                Timber.tag("SyncRepository").e("syncChannelCategories Realm transaction failed.")
                            }
                        })
                    }
                }
            }

            override fun onFailure(call: Call<ChannelGenresListResponse?>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    /**
     * Calling this directly starts the chain at channels and skips genres.
     */
    fun syncChannels(listener: SyncListener?) {
        apiManager.syncChannels(object: Callback<ChannelListResponse> {
            override fun onResponse(
                call: Call<ChannelListResponse?>,
                response: Response<ChannelListResponse?>
            ) {
                // There is no isSuccessful check, but Retrofit's body() is null for an error
                // response, so the chain still stops here.
                val channelRespone = response.body()
                channelRespone?.data?.let { data ->
                    channelRepository.syncAllChannels(data, object: RealmTransactionLister {
                        override fun onSuccess() {
                            Timber.tag("SyncRepository").v("syncChannels Realm transaction success.")
                            listener?.onChannelSyncFinish()
                            // The guide is requested only once channels are stored.
                            syncChannelEpgGuide(listener)
                        }

                        override fun onFailed() {
                            Timber.tag("SyncRepository").e("syncChannels Realm transaction failed.")
                        }

                    })
                }
            }

            override fun onFailure(call: Call<ChannelListResponse?>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    fun syncChannelEpgGuide(listener: SyncListener?) {
        val queryParams = hashMapOf("sync" to "1")
        apiManager.syncChannelPrograms(queryParams, object: Callback<EpgSyncResponse> {
            override fun onResponse(
                call: Call<EpgSyncResponse?>,
                response: Response<EpgSyncResponse?>
            ) {
                response.body()?.let {
                    it.data?.let { data ->
                        channelRepository.syncAllChannelGuide(data, object : RealmTransactionLister {
                            override fun onSuccess() {
                                Timber.tag("SyncRepository").v("syncChannelEpgGuide Realm transaction success.")
                                listener?.onChannelGuideSyncFinish()
                                // onSyncAllFinished fires only here, so it means every stage from
                                // where the chain was entered has succeeded.
                                listener?.onSyncAllFinished()
                            }

                            override fun onFailed() {
                                // Earlier stages stay committed; the listener has heard their
                                // finish callbacks but gets no final one.
                                Timber.tag("SyncRepository").e("syncChannelEpgGuide Realm transaction failed.")
                            }
                        })
                    }
                }
            }

            // A transport failure only prints the trace; no listener method is called.
            override fun onFailure(call: Call<EpgSyncResponse?>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }
}
