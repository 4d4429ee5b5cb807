/*
 * Drives FingerPrintView's timed show/hide cycle by turning delayed messages back into calls on
 * the view.
 */
package com.syveria.android.sdk.views

import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

class FingerPrintViewHandler(fingerPrintView: FingerPrintView) : Handler() {
    /**
     * Held weakly so pending delayed messages do not keep the view alive; once it is collected,
     * messages are dropped.
     */
    var weakReference = WeakReference(fingerPrintView)

    override fun handleMessage(msg: Message) {
        val fingerPrintViewRef = weakReference.get() ?: return

        // 1000: display time is over, 1001: off time is over
        when (msg.what) {
            1000 -> {
                fingerPrintViewRef.startFingerPrintOffDuration()
            }
            1001 -> {
                fingerPrintViewRef.startFingerPrintDisplayTime()
            }
        }

    }
}
