/*
 * Broker address and login the app config gives for MQTT.
 */
package com.syveria.android.sdk.api.model

class MQTTConfiguration {
    var host: String? = null
    var port: Int? = null
    var username: String? = null
    var password: String? = null
}
