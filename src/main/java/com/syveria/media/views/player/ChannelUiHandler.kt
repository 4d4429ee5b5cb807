/*
 * Delivers messages on the main looper to a weakly held ChannelPlayerActivity; for a
 * channelPlaybackAuthToken message it reads the channel id from the message data and passes it to
 * scheduledChannelAuthorised.
 */
package com.syveria.media.views.player

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.syveria.android.sdk.channelPlaybackAuthToken
import com.syveria.media.ui.activity.ChannelPlayerActivity
import java.lang.ref.WeakReference

class ChannelUiHandler(activity : ChannelPlayerActivity) : Handler(Looper.getMainLooper()) {
    var weakReference : WeakReference<ChannelPlayerActivity> = WeakReference(activity)
    override fun handleMessage(msg: Message) {
            // The weak reference lets a pending message not keep the activity alive; once the
            // activity is collected, the message is dropped.
            val activity = weakReference.get() ?: return
            when (msg.what) {
                // scheduled channel authorisation
                channelPlaybackAuthToken -> {
                    val bundle = msg.data
                    // Bundle.getInt returns 0 when "channel_id" is absent, so a message without it
                    // reports channel 0.
                    val channelId = bundle?.getInt("channel_id")
                    activity.scheduledChannelAuthorised(channelId)
                }
            }
    }

}
