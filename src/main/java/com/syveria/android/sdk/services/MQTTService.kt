/*
 * Keeps one MQTT client alive inside a background service. A connect command is queued to the
 * worker thread, which closes any earlier client, connects, subscribes and broadcasts the status.
 * Paho's callbacks then report losses and messages, and after an automatic reconnect they queue a
 * re-subscribe. The client field is only read or written from queued work.
 */
package com.syveria.android.sdk.services

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

import timber.log.Timber

/**
 * Holds one MQTT connection. Commands arrive as start intents (see MQTTServiceCommand) and run one
 * at a time on the worker thread; events go out as local broadcasts (see MQTTServiceReceiver).
 */
internal class MQTTService : BackgroundService() {

    companion object {
        /**
         * The action strings are read from this on each use, so a change must come before the
         * service starts and receivers register.
         */
        var NAMESPACE = "com.syveria.android.sdk"
        /**
         * Both values are in seconds, as MqttConnectOptions takes them.
         */
        var KEEP_ALIVE_INTERVAL = 60
        var CONNECT_TIMEOUT = 30

        val ACTION_CONNECT get() = "$NAMESPACE.mqtt.connect"
        val ACTION_CONNECTION_STATUS get() = "$NAMESPACE.mqtt.connection_status"
        val ACTION_MESSAGE_ARRIVED get() = "$NAMESPACE.mqtt.message_arrived"

        const val EXTRA_BROKER_URL = "brokerUrl"
        const val EXTRA_CLIENT_ID = "clientId"
        const val EXTRA_USERNAME = "username"
        const val EXTRA_PASSWORD = "password"
        const val EXTRA_QOS = "qos"
        const val EXTRA_AUTO_RESUBSCRIBE = "autoResubscribe"
        const val EXTRA_TOPICS = "topics"
        const val EXTRA_CONNECTED = "connected"
        const val EXTRA_TOPIC = "topic"
        const val EXTRA_PAYLOAD = "payload"
    }

    private var mqttClient: MqttClient? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Other actions are ignored; the return value is the base service's.
        if (intent?.action == ACTION_CONNECT) post { connectAndSubscribe(intent) }
        return super.onStartCommand(intent, flags, startId)
    }

    // Runs on the worker thread: MqttClient blocks until the broker answers.
    private fun connectAndSubscribe(intent: Intent) {
        val topics = intent.getStringArrayExtra(EXTRA_TOPICS) ?: emptyArray()
        // Every topic gets the same QoS, read from the single qos extra.
        val qos = IntArray(topics.size) { intent.getIntExtra(EXTRA_QOS, 0) }
        val autoResubscribe = intent.getBooleanExtra(EXTRA_AUTO_RESUBSCRIBE, true)
        // Closing first makes a new connect replace the old connection instead of adding a second
        // client.
        close()
        try {
            val client = MqttClient(intent.getStringExtra(EXTRA_BROKER_URL),
                intent.getStringExtra(EXTRA_CLIENT_ID), MemoryPersistence())
            // Stored before connecting, so close() can release this client even if connect fails.
            mqttClient = client
            client.setCallback(object : MqttCallbackExtended {
                override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                    Timber.tag("MQTTService").v("Connected to $serverURI, reconnect: $reconnect")
                    // A clean session drops the subscriptions, so they are made again after a
                    // reconnect. The first connect subscribes in connectAndSubscribe.
                    if (reconnect) post {
                        if (autoResubscribe) subscribe(client, topics, qos)
                        broadcast(Intent(ACTION_CONNECTION_STATUS).putExtra(EXTRA_CONNECTED, true))
                    }
                }

                override fun connectionLost(cause: Throwable?) {
                    Timber.tag("MQTTService").v("ConnectionLost $cause")
                    broadcast(Intent(ACTION_CONNECTION_STATUS).putExtra(EXTRA_CONNECTED, false))
                }

                override fun messageArrived(topic: String?, message: MqttMessage?) {
                    // Runs on Paho's thread and broadcasts straight from there; the payload is the
                    // raw message bytes.
                    broadcast(Intent(ACTION_MESSAGE_ARRIVED).putExtra(EXTRA_TOPIC, topic)
                        .putExtra(EXTRA_PAYLOAD, message?.payload))
                }

                // Nothing is published, so there are no deliveries to track.
                override fun deliveryComplete(token: IMqttDeliveryToken?) {}
            })
            val options = MqttConnectOptions()
            // Paho reconnects on its own after a loss, and connectComplete then reports it with
            // reconnect true.
            options.isAutomaticReconnect = true
            options.isCleanSession = true
            options.userName = intent.getStringExtra(EXTRA_USERNAME)
            intent.getStringExtra(EXTRA_PASSWORD)?.let { options.password = it.toCharArray() }
            options.connectionTimeout = CONNECT_TIMEOUT
            options.keepAliveInterval = KEEP_ALIVE_INTERVAL
            // Blocks until the broker accepts or the timeout passes; a failure lands in the catch
            // and is broadcast as disconnected.
            client.connect(options)
            // A failed subscription is only logged, so connected is still broadcast.
            subscribe(client, topics, qos)
            broadcast(Intent(ACTION_CONNECTION_STATUS).putExtra(EXTRA_CONNECTED, true))
        } catch (e: Exception) {
            Timber.tag("MQTTService").e(e, "Connection failure")
            broadcast(Intent(ACTION_CONNECTION_STATUS).putExtra(EXTRA_CONNECTED, false))
        }
    }

    /**
     * Errors are logged and swallowed, so callers go on to broadcast the status.
     */
    private fun subscribe(client: MqttClient, topics: Array<String>, qos: IntArray) {
        try {
            client.subscribe(topics, qos)
            Timber.tag("MQTTService").v("Subscribed to topics ${topics.joinToString()}")
        } catch (e: MqttException) {
            Timber.tag("MQTTService").e(e, "Subscription to topics ${topics.joinToString()} failed!")
        }
    }

    private fun broadcast(intent: Intent) = LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

    private fun close() {
        try {
            // close also ends the automatic reconnect, but only once the client is disconnected.
            if (mqttClient?.isConnected == true) mqttClient?.disconnect()
            mqttClient?.close(true)
        } catch (e: MqttException) {
            Timber.tag("MQTTService").v("Disconnect $e")
        }
        // Cleared even when closing failed, so the next connect starts fresh.
        mqttClient = null
    }

    override fun onDestroy() {
        // Closing is queued like the commands, so it does not run alongside a connect.
        post { close() }
        super.onDestroy()
    }
}
