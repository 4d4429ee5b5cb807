/*
 * Stores one channel program as a Realm object, filled from JSON by Gson through @SerializedName.
 * channelName is @Ignore, so Realm does not persist it.
 */
package com.syveria.android.sdk.api.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class ChannelProgramRecord : RealmObject {

   @SerializedName("channelId")
   var channelId: Int? = null

   /**
    * Realm keys records by id, so records sharing an id map to one stored object.
    */
   @PrimaryKey
   @SerializedName("id")
   var id: Int? = null

   var content: String? = null

   @Ignore
   private var channelName: String? = null

   @SerializedName("startTime")
   var startTime: String? = null

   @SerializedName("stopTime")
   var stopTime: String? = null

   @SerializedName("title")
   var title: String? = null

   @SerializedName("duration")
   var duration: Long = 0

   @SerializedName("status")
   var status = 0

   @SerializedName("mediaUrl")
   var mediaUrl: String? = null

   /**
    * Realm needs a no-argument constructor to create instances.
    */
   constructor()

   fun getChannelName(): String? = channelName

   fun setChannelName(value: String?) {
      channelName = value
   }
}
