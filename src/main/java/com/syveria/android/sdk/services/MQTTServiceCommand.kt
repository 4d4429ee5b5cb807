/*
 * Builds the command intent that starts MQTTService, so callers need not know its action or extra
 * keys.
 */
package com.syveria.android.sdk.services

import android.content.Context
import android.content.Intent

/**
 * Starts MQTTService with a command intent. The service reports the outcome to MQTTServiceReceiver.
 */
object MQTTServiceCommand {

    /**
     * Replaces any current connection with one to brokerUrl and subscribes to the topics with qos.
     * autoResubscribe makes the subscriptions again after an automatic reconnect.
     */
    @JvmStatic
    fun connectAndSubscribe(context: Context, brokerUrl: String, clientId: String, username: String?,
                            password: String?, qos: Int, autoResubscribe: Boolean, vararg topics: String) {
        // Each call sends a full command, and the service drops its current connection before
        // using it. The vararg topics travel as one string array extra, and the single qos applies
        // to all of them.
        context.startService(Intent(context, MQTTService::class.java)
            .setAction(MQTTService.ACTION_CONNECT)
            .putExtra(MQTTService.EXTRA_BROKER_URL, brokerUrl)
            .putExtra(MQTTService.EXTRA_CLIENT_ID, clientId)
            .putExtra(MQTTService.EXTRA_USERNAME, username)
            .putExtra(MQTTService.EXTRA_PASSWORD, password)
            .putExtra(MQTTService.EXTRA_QOS, qos)
            .putExtra(MQTTService.EXTRA_AUTO_RESUBSCRIBE, autoResubscribe)
            .putExtra(MQTTService.EXTRA_TOPICS, topics))
    }
}
