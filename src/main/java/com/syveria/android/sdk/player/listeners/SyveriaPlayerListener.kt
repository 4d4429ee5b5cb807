/*
 * Callback contract for player events; every method has an empty default body, so implementers
 * override only the events they need.
 */
package com.syveria.android.sdk.player.listeners

import android.os.Bundle

/**
 * SDK Player Events Listener
 */
interface SyveriaPlayerListener {
    fun onAdEnd() {}
    fun onAdPlay() {}
    fun toggleFullscreen(isFullscreen: Boolean) {}
    fun onNextCalled() {}
    fun onPreviousCalled() {}
    fun onSyveriaPlayerError(error: Exception?) {}
    fun onAdCompletionCallback(bundle: Bundle?) {}
    fun onAdImpressionCallback(bundle: Bundle?) {}
    fun onChannelBufferFreeze(errorCode: Int, message: String?) {}
}
