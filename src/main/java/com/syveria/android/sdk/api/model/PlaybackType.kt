package com.syveria.android.sdk.api.model

/**
 * To classify player playback type.
 *
 */
enum class PlaybackType {
    /**
     * Declaration order sets ordinal() and values(), so reordering changes both.
     */
    GENERAL,
    CHANNEL_LIVE,
    CATCHUP_TV,
    VIDEO
}
