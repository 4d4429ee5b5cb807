package com.syveria.media.ui.fragment

import android.os.Handler
import android.os.Message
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
            10005 -> playerManager.depictPlayerStats()
            10006 -> playerManager.depictPlayerNWStats()
            10007 -> playerManager.restartPlayback()
            10008 -> playerManager.hotRestart()
        }
    }

}
