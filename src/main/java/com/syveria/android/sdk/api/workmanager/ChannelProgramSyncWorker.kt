/*
 * Runs as a WorkManager coroutine worker: doWork creates a deferred result, launches a job on the
 * class's own IO scope and suspends until the deferred is completed.
 */
package com.syveria.android.sdk.api.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChannelProgramSyncWorker(val context: Context, workerParams: WorkerParameters) : CoroutineWorker(context, workerParams) {
    /**
     * A standalone scope, not tied to the worker's own coroutine.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    override suspend fun doWork(): Result {
        val resultDeferred = CompletableDeferred<Result>()
        // The launched job does no work and never completes the deferred.
        scope.launch {
        }

        return resultDeferred.await()
    }
}
