package com.syveria.media.ui.utils

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syveria.android.sdk.authAccount
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.db.EpgChannelDio

import io.realm.Realm

import org.json.JSONObject

class MQTTHandler {

    /**
     * A message with a null clientID goes to every client. Otherwise it is handled only when
     * clientID equals the current account name. Malformed or unmatched messages are dropped
     * without notice.
     */
    fun onMessageReceived(context: Context, data: String?) {
        if (data == null) return
        try {
            // Throws on malformed or non-object text before Gson parses it. The catch below
            // swallows that exception.
            JSONObject(data) // to check if is valid JSON data
            val obj = JsonParser.parseString(data).asJsonObject
            if (obj.has("action") && obj["clientID"].isJsonNull) {
                val action = obj["action"].asString
                handleMessage(context, action, obj)
            } else if (obj.has("action") && obj["clientID"].asString == authAccount()?.name) {
                val action = obj["action"].asString
                handleMessage(context, action, obj)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    private fun handleMessage(context: Context, action: String?, obj: JsonObject) {
        when (action) {

            "AD_CHANNEL_LSHAPE" -> {
                // Push message for Player LShape ADS
                val intent = Intent("MQTT_AD_CHANNEL_LSHAPE")
                // The data element is sent as serialized JSON text, so receivers must parse it
                // again.
                intent.putExtra("MQTT_AD_CHANNEL_LSHAPE", obj["data"].toString())
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

            }
            else -> {
            }
        }
    }

    // Create or Update Channel in MQTT Push Message Data
    fun channelCreatedOrUpdated(data: String) {
        // Upserts by primary key, so a repeated message replaces the row instead of duplicating
        // it. The instance is closed once the transaction is done.
        Realm.getDefaultInstance().use { it.executeTransaction { realm ->
            realm.insertOrUpdate(channelFromData(data).toEpgChannel())
        } }
    }

    // Delete Channel in MQTT Push Message Data
    fun channelDeleted(data: String) {
        Realm.getDefaultInstance().use { it.executeTransaction { realm ->
            val channel = channelFromData(data)
            // Only channelID from the payload is used. If no row matches, nothing is deleted.
            val dbChannel: EpgChannelDio? = realm.where(EpgChannelDio::class.java)
                .equalTo("channelID", channel.channelID).findFirst()
            dbChannel?.deleteFromRealm()
        } }
    }

    private fun channelFromData(data: String): EpgChannel = Gson().fromJson(data, EpgChannel::class.java)
}
