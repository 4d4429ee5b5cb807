/*
 * Base receiver that turns MQTTService's local broadcasts into connection-status and message
 * callbacks.
 */
package com.syveria.android.sdk.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Receives the local broadcasts of MQTTService. Subclasses override the callbacks they need.
 */
abstract class MQTTServiceReceiver : BroadcastReceiver() {

    /**
     * Listens for the two MQTT actions through LocalBroadcastManager, so only broadcasts from this
     * process arrive; the receiver keeps getting them until unregister.
     */
    fun register(context: Context) {
        val filter = IntentFilter(MQTTService.ACTION_CONNECTION_STATUS)
        filter.addAction(MQTTService.ACTION_MESSAGE_ARRIVED)
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter)
    }

    fun unregister(context: Context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
    }

    /**
     * LocalBroadcastManager calls this on the main thread, so the callbacks may update views. A
     * status without the connected extra counts as disconnected.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            MQTTService.ACTION_CONNECTION_STATUS ->
                onConnectionStatus(context, intent.getBooleanExtra(MQTTService.EXTRA_CONNECTED, false))
            MQTTService.ACTION_MESSAGE_ARRIVED -> onMessageArrived(context,
                intent.getStringExtra(MQTTService.EXTRA_TOPIC), intent.getByteArrayExtra(MQTTService.EXTRA_PAYLOAD))
        }
    }

    open fun onConnectionStatus(context: Context?, connected: Boolean) {}

    /**
     * topic and message are null when the broadcast lacks them.
     */
    open fun onMessageArrived(context: Context?, topic: String?, message: ByteArray?) {}
}
