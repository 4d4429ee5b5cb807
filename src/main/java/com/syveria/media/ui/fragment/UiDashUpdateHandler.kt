/*
 * Dispatches messages posted to it to the DashExoplayerFragment it was built with: a stats
 * refresh, a network-only stats refresh, a playback retry or a hot restart. The no-argument
 * Handler constructor binds it to the looper of the thread that creates it. The fragment is held
 * only weakly, so queued messages do not keep it alive.
 */
package com.syveria.media.ui.fragment

import android.os.Handler
import android.os.Message
import com.syveria.android.sdk.EXO_HOT_RESTART
import com.syveria.android.sdk.EXO_MSG_UPDATE_STATS
import com.syveria.android.sdk.EXO_MSG_UPDATE_STATS_NW_ONLY
import com.syveria.android.sdk.EXO_RETRY_PLAYER_PLAYBACK
import java.lang.ref.WeakReference

class UiDashUpdateHandler(  playerFragment: DashExoplayerFragment?) : Handler() {

    var weakReference: WeakReference<DashExoplayerFragment> = WeakReference(playerFragment)

    override fun handleMessage(msg: Message) {
        // Once the fragment has been collected, every message is dropped.
        val playerFragment = this.weakReference.get() ?: return
        // Message codes not listed here are ignored.
        when (msg.what) {
            EXO_MSG_UPDATE_STATS -> playerFragment.depictPlayerStats()
            EXO_MSG_UPDATE_STATS_NW_ONLY -> playerFragment.depictPlayerNWStats()
            EXO_RETRY_PLAYER_PLAYBACK -> playerFragment.restartPlayback()
            EXO_HOT_RESTART -> playerFragment.hotRestart()
        }
    }

}
