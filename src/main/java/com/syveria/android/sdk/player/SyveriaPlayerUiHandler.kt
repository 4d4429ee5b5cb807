package com.syveria.android.sdk.player

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

class SyveriaPlayerUiHandler(playerManager: SyveriaPlayerView) : Handler() {
    /**
     * Held weakly so queued messages do not keep the view alive.
     */
    var weakReference = WeakReference(playerManager)

    override fun handleMessage(msg: Message) {
        // Once the view is collected, pending messages are silently dropped.
        val view: SyveriaPlayerView = weakReference.get() ?: return

        // Message codes dispatched to the player view
        when (msg.what) {
            10005 -> view.depictPlayerStats()
            10006 -> view.depictPlayerNWStats()
            10007 -> view.restartPlayback()
            // Both codes trigger the same hot restart.
            10008, 10010 -> view.hotRestart()
            10009 -> {
                val messageData = msg.data
                view.hideLShapeAd(messageData)
            }
        }
    }
}
