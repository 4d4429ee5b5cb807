package com.syveria.android.sdk.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.PowerManager
import android.os.Process

internal open class BackgroundService : Service() {
    private var mWakeLock: PowerManager.WakeLock? = null
    private var mWorkerThread: HandlerThread? = null
    private var mHandler: Handler? = null

    override fun onCreate() {
        super.onCreate()
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        mWakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            javaClass.simpleName
        )
        // The lock times out after 600000 ms, which is 10 minutes, even if onDestroy never runs.
        mWakeLock?.acquire(10 * 60 * 1000L)

        // Posted jobs run one at a time, in order, on this worker thread and off the main thread.
        // Its priority is a process (nice) value, the one that Android gives Thread.MAX_PRIORITY.
        mWorkerThread =
            HandlerThread(javaClass.simpleName, Process.THREAD_PRIORITY_URGENT_DISPLAY)
        mWorkerThread?.start()
        mHandler = mWorkerThread?.looper?.let {
            Handler(
                it
            )
        }
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // quitSafely delivers messages that are already due and drops any delayed ones.
        mWorkerThread?.quitSafely()
        // The wake lock may already have been released by its timeout
        if (mWakeLock?.isHeld == true) {
            mWakeLock?.release()
        }
    }

    /**
     * A null job is ignored, and so is a post made before onCreate has created the handler.
     */
    fun post(job: Runnable?) {
        job?.let {
            mHandler?.post(it)
        }
    }
}
