/*
 * Fetches the channel list through the API manager and syncs it into the local channel repository,
 * then stores the refresh stamp and broadcasts that channels changed. doWork hands a Retrofit
 * callback to the API call and suspends on a deferred that the callback completes. A network
 * failure or an error status completes it with failure. A successful response leads to the storage
 * work, and success is reported only after that work ends.
 */
package com.syveria.android.sdk.api.workmanager

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.responses.ChannelListResponse
import com.syveria.android.sdk.modules.repository.ChannelRepository
import com.syveria.android.sdk.prefs.Prefs
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ChannelSyncWorker(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    val scope = CoroutineScope(Dispatchers.IO)
    override suspend fun doWork(): Result {
        // The deferred links the callback to this suspend function, so doWork returns whichever
        // result a callback sets.
        val resultDeferred = CompletableDeferred<Result>()
        scope.launch {
            val syveriaApiManager = SyveriaApiManager()
            syveriaApiManager.syncChannels(object : Callback<ChannelListResponse> {
                override fun onFailure(call: Call<ChannelListResponse>, t: Throwable) {
                    Timber.v("On Failure")
                    resultDeferred.complete(Result.failure())
                }

                override fun onResponse(call: Call<ChannelListResponse>, response: Response<ChannelListResponse>) {
                    // An error status syncs nothing and fails, as a network failure does.
                    if (!response.isSuccessful) {
                        resultDeferred.complete(Result.failure())
                        return
                    }
                    Timber.v("On Success")
                    // Storage runs in a new coroutine on the same IO scope.
                    scope.launch {
                        val channelList = response.body()?.data
                        // If the body or its data is null, the repository step is skipped, but the
                        // stamp is still written and success still reported.
                        channelList?.let {
                            ChannelRepository().run {
                                // Channels missing from the fetched list are deleted before the
                                // list is synced.
                                deleteNotExistChannels(it)
                                syncChannels(it)
                            }
                        }

                        // The body's lastRefresh is passed as is, even when it is null.
                        Prefs.putString("lastChannelRefresh", response.body()?.lastRefresh)

                        val intent = Intent("CHANNEL_REFRESHED")
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

                        resultDeferred.complete(Result.success())
                    }
                }

            })
        }

        return resultDeferred.await()
    }
}
