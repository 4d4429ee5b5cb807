/*
 * Wraps a Paho Android MQTT client that connects to one broker, logs incoming messages and
 * subscribes to a single topic once connected. connect builds a new client from serverUri and the
 * given client ID, installs a callback that only logs arrivals, losses and deliveries, applies
 * fixed connection options and credentials, and connects asynchronously. On success it sets an
 * in-memory offline buffer and calls subscribe. Failures at either stage are only logged or
 * printed. isConnected and destroy act on the client made by the last connect, so before the first
 * connect isConnected returns false and destroy does nothing.
 */
package com.syveria.android.sdk.services

import android.content.Context

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

import timber.log.Timber

class LocalMQTTService {
    // Broker credentials, set by the caller before connect; none are sent while unset
    var clientUsername: String? = null
    /**
     * Copied into a char array inside connect, so a later change affects only the next connect.
     */
    var clientPassword: String? = null

    // The connection timeout
    private val connectionTimeout = 10

    // The timer between two keep alive messages
    private val connectionKeepAliveInterval = 60

    // Sets whether the client and server should remember state across restarts and reconnects.
    private val connectionCleanSession = true

    // Sets whether the client will automatically attempt to reconnect to the server if the connection is lost
    private val connectionReconnect = true

    // The host running the MQTT broker (server), read by connect
    var serverUri: String = "tcp://192.168.0.108:1883"

    // The MQTT client itself
    private var mqttClient: MqttAndroidClient? = null

    // Connect to the MQTT service
    fun connect(context: Context, clientID: String, topic: String) {
        Timber.tag("MQTT ClientID").v(clientID)
        // A new client is built on each call, and serverUri is read here, so set it before
        // calling.
        mqttClient = MqttAndroidClient(context, serverUri, clientID)
        mqttClient?.setCallback(object : MqttCallback {
            override fun messageArrived(topic: String?, message: MqttMessage?) {
                Timber.tag("MQTTService").v("MessageArrived: " + message + " from topic: " + topic)
            }

            override fun connectionLost(cause: Throwable?) {
                Timber.tag("MQTTService").v("ConnectionLost " + cause)
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {
                Timber.tag("MQTTService").v("DeliveryComplete " + token)
            }
        })
        val mqttConnectOptions = MqttConnectOptions()
        mqttConnectOptions.setAutomaticReconnect(connectionReconnect)
        mqttConnectOptions.setCleanSession(true)
        mqttConnectOptions.setCleanSession(connectionCleanSession)
        mqttConnectOptions.setUserName(clientUsername)
        // The password is set only when non-null, because it must be converted to a char array
        // first.
        clientPassword?.let { mqttConnectOptions.setPassword(it.toCharArray()) }
        // Paho takes both the connection timeout and the keep-alive interval in seconds.
        mqttConnectOptions.setConnectionTimeout(connectionTimeout)
        mqttConnectOptions.setKeepAliveInterval(connectionKeepAliveInterval)
        try {
            // The call returns before the connection exists, so the subscription is made later
            // from onSuccess and not after this call.
            mqttClient?.connect(mqttConnectOptions, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    Timber.tag("MQTTService").v("Connection success")

                    // Set up the subscription in the success callback
                    val disconnectedBufferOptions = DisconnectedBufferOptions()
                    // Holds up to 100 messages published while disconnected, in memory only; with
                    // deletion of the oldest messages off, publishing into a full buffer fails
                    // instead of dropping old messages.
                    disconnectedBufferOptions.isBufferEnabled = true
                    disconnectedBufferOptions.bufferSize = 100
                    disconnectedBufferOptions.isPersistBuffer = false
                    disconnectedBufferOptions.isDeleteOldestMessages = false
                    mqttClient?.setBufferOpts(disconnectedBufferOptions)
                    // Subscribes to the topic passed to connect, at the default QoS 0.
                    subscribe(topic)
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Timber.tag("MQTTService").v("Connection failure")

                    exception?.printStackTrace()
                }
            })
        } catch (e: MqttException) {
            e.printStackTrace()
        }
    }

    /**
     * Asynchronous like connect, and it does nothing if no client exists yet. The results are only
     * logged, and a synchronous MqttException is printed rather than rethrown.
     */
    fun subscribe(subscriptionTopic: String, qos: Int = 0) {
        try {
            mqttClient?.subscribe(subscriptionTopic, qos, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    Timber.tag("MQTTService").v("Subscribed to topic '" + subscriptionTopic + "'")
                }

                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    Timber.tag("MQTTService").v("Subscription to topic '"+ subscriptionTopic + "' failed!")
                }
            })
        } catch (e: MqttException) {
            System.err.println("Exception whilst subscribing to topic '" + subscriptionTopic + "'")
            e.printStackTrace()
        }
    }

    fun disconnect() {
    }

    /**
     * Returns false both before the first connect and while the client is not connected.
     */
    fun isConnected(): Boolean {
        return mqttClient?.isConnected ?: false

    }

    /**
     * Unregisters the client's resources first and then asks it to disconnect; an MqttException
     * from these calls reaches the caller.
     */
    @Throws(MqttException::class)
    fun destroy() {
        mqttClient?.unregisterResources()
        mqttClient?.disconnect()
    }
}
