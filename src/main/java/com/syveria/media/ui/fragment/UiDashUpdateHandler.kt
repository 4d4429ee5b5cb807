package com.syveria.media.ui.fragment

import android.os.Handler
import android.os.Message
import com.syveria.android.sdk.EXO_HOT_RESTART
import com.syveria.android.sdk.EXO_MSG_UPDATE_STATS
import com.syveria.android.sdk.EXO_MSG_UPDATE_STATS_NW_ONLY
import com.syveria.android.sdk.EXO_RETRY_PLAYER_PLAYBACK
import java.lang.ref.WeakReference

class UiDashUpdateHandler(  playerManager: DashExoplayerFragment?) : Handler() {

    /**
     * The weak reference keeps queued messages from holding the fragment alive. Once it is
     * collected, messages are dropped.
     */
    var weakReference: WeakReference<DashExoplayerFragment> = WeakReference(playerManager)

    override fun handleMessage(msg: Message) {
        val playerManager = this.weakReference.get() ?: return
        // Any other `what` code is ignored.
        when (msg.what) {
            EXO_MSG_UPDATE_STATS -> playerManager.depictPlayerStats()
            EXO_MSG_UPDATE_STATS_NW_ONLY -> playerManager.depictPlayerNWStats()
            EXO_RETRY_PLAYER_PLAYBACK -> playerManager.restartPlayback()
            EXO_HOT_RESTART -> playerManager.hotRestart()
        }
    }

}
