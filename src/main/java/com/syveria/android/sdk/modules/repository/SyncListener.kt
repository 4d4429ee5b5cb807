/*
 * Callbacks for each sync stage; every one defaults to doing nothing.
 */
package com.syveria.android.sdk.modules.repository

interface SyncListener {
    fun onGenresSyncFinish(){}
    fun onChannelSyncFinish(){}
    fun onChannelGuideSyncFinish(){}
    fun onSyncAllFinished(){}
}
