/*
 * Retry policy the media sources use to decide how many times a failed load is tried again.
 */
package com.syveria.android.sdk.player

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy

/**
 * Load-error policy of the media source factories. A live stream keeps retrying its failed loads
 * (with the default back-off), because the stream comes back at its live edge; other media keep
 * the default retry limits.
 */
class ExoplayerErrorPolicyHandler(private val isLive: Boolean) : DefaultLoadErrorHandlingPolicy() {
    /**
     * With Int.MAX_VALUE, no data type ever runs out of retries.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int =
        if (isLive) Int.MAX_VALUE else super.getMinimumLoadableRetryCount(dataType)
}
