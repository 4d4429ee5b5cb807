/*
 * Routes Handler messages to a SyveriaPlayerView by their what code, calling its stats display,
 * restart, hot-restart or L-shape ad hiding methods on the looper this Handler was created on;
 * codes with no case are ignored.
 */
package com.syveria.android.sdk.player

import android.os.Handler
import android.os.Message
import com.syveria.android.sdk.EXO_DISMISS_SHAPE_AD
import com.syveria.android.sdk.EXO_HOT_RESTART
import com.syveria.android.sdk.EXO_HOT_RESTART_FAIL_OR_DISCONTINUITY
import com.syveria.android.sdk.EXO_MSG_UPDATE_STATS
import com.syveria.android.sdk.EXO_MSG_UPDATE_STATS_NW_ONLY
import com.syveria.android.sdk.EXO_RETRY_PLAYER_PLAYBACK
import java.lang.ref.WeakReference

class SyveriaPlayerUiHandler(playerManager: SyveriaPlayerView) : Handler() {
    /**
     * The weak reference does not keep the view alive after it is gone.
     */
    var weakReference = WeakReference(playerManager)

    override fun handleMessage(msg: Message) {
        // If the view has been collected, the message is dropped.
        val view: SyveriaPlayerView = weakReference.get() ?: return

        // Message codes dispatched to the player view
        when (msg.what) {
            EXO_MSG_UPDATE_STATS -> view.depictPlayerStats()
            EXO_MSG_UPDATE_STATS_NW_ONLY -> view.depictPlayerNWStats()
            EXO_RETRY_PLAYER_PLAYBACK -> view.restartPlayback()
            // Both codes lead to the same hot restart.
            EXO_HOT_RESTART, EXO_HOT_RESTART_FAIL_OR_DISCONTINUITY -> view.hotRestart()
            // The message's data Bundle is passed through to the view unchanged.
            EXO_DISMISS_SHAPE_AD -> view.hideLShapeAd(msg.data)
        }
    }
}
