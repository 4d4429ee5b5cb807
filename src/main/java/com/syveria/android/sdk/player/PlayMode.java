/*
 * Four named playback modes; the enum carries no fields or behavior.
 */
package com.syveria.android.sdk.player;

public enum PlayMode {
    GENERAL,
    CHANNEL_LIVE,
    CATCHUP_TV,
    VIDEO
}
