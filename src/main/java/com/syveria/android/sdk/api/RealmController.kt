/*
 * Wraps one Realm instance for EPG data: channel favourites are flags on EpgChannelDio rows, and
 * program reminders are EpgChannelProgramDio rows keyed by id plus startTime. Callers share one
 * controller through getInstance, so every method works on the Realm opened when that controller
 * was first built. Each write sits inside a begin/commit pair, and a method that opens a
 * transaction but finds nothing to change cancels it, because a Realm instance allows only one
 * open write transaction at a time.
 */
package com.syveria.android.sdk.api

import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.db.EpgChannelDio
import com.syveria.android.sdk.api.model.db.EpgChannelProgramDio
import io.realm.Realm
import timber.log.Timber

class RealmController {
    /**
     * Obtained once at construction; a Realm instance is confined to the thread that opened it, so
     * callers must use this controller on that thread.
     */
    val realm: Realm = Realm.getDefaultInstance()

    companion object {
        private var instance: RealmController? = null

        // Lazily created shared controller
        fun getInstance(): RealmController? {
            // Created on the first call and reused afterwards, so the returned value is never null
            // despite the nullable type.
            if (instance == null) {
                instance = RealmController()
            }
            return instance
        }
    }

    fun refresh() {
        // Brings this instance up to the latest committed data, so reads see writes made through
        // other Realm instances.
        realm.refresh()
    }

    fun clearAll() {
        realm.beginTransaction()
        realm.deleteAll()
        realm.commitTransaction()
    }

    fun syncChannels(channels: List<EpgChannel>) {
        realm.beginTransaction()
        for (channel in channels) {
        }
        realm.commitTransaction()
    }

    fun toggleChannelFavorite(epgChannelDio: EpgChannelDio?): Boolean {
        realm.beginTransaction()
        val channel: EpgChannelDio? =
            realm.where(EpgChannelDio::class.java).equalTo(
                "channelID",
                epgChannelDio?.channelID
            ).findFirst()
        if (channel != null) {
            // Flips the stored flag, for example from false to true, and that new value is what
            // the method returns after the commit.
            channel.favourite = !channel.favourite
            realm.insertOrUpdate(channel)
            realm.commitTransaction()
            return channel.favourite
        }

        // Nothing to change; close the transaction opened above
        realm.cancelTransaction()
        // Returns false both when no channel matched and when the toggle turned the favourite off,
        // so callers can't tell these cases apart by the result.
        return false
    }

    fun isChannelFavorite(channelId: Int?): Boolean {
        val channel: EpgChannelDio? =
            realm.where(EpgChannelDio::class.java).equalTo(
                "channelID",
                channelId
            ).findFirst()

        Timber.v("Channel ${channel?.channelName} Favorites: ${channel?.favourite}")
        // A channel that isn't stored counts as not a favourite.
        return channel != null && channel.favourite
    }


    fun toggleProgramReminder(program: EpgChannelProgramDio): Boolean {
        // The lookup runs inside the write transaction, so the existence check and the insert or
        // delete act on the same state.
        realm.beginTransaction()
        val reminder =
            realm.where(EpgChannelProgramDio::class.java)
                .equalTo("id", program.id)
                .equalTo("startTime", program.startTime)
                .findFirst()

        // A missing id and startTime pair is saved and yields true; an existing one is removed and
        // yields false.
        return if (reminder == null) {
            realm.insertOrUpdate(program)
            realm.commitTransaction()
            true
        } else {
            reminder.deleteFromRealm()
            realm.commitTransaction()
            false
        }
    }

    fun isProgramReminderSet(program: EpgChannelProgramDio): Boolean {
        return realm.where(EpgChannelProgramDio::class.java)
            .equalTo("id", program.id)
            .equalTo("startTime", program.startTime)
            .findFirst() != null
    }

    fun saveProgramReminderSet(program: EpgChannelProgramDio?) {
        realm.beginTransaction()
        realm.insertOrUpdate(program)
        realm.commitTransaction()
    }

    /**
     * Opens a transaction only when a matching reminder exists; otherwise nothing is written.
     * Returns the deleted reminder's notificationId, or null when none matched.
     */
    fun deleteProgramReminder(program: EpgChannelProgramDio): Int? {
        val reminder =
            realm.where(EpgChannelProgramDio::class.java)
                .equalTo("id", program.id)
                .equalTo("startTime", program.startTime)
                .findFirst()
        // Read before deletion, because a managed object can't be accessed after deleteFromRealm.
        val notificationId = reminder?.notificationId

        if (reminder != null) {
            realm.beginTransaction()
            reminder.deleteFromRealm()
            realm.commitTransaction()
        }
        return notificationId
    }

    fun deleteProgramReminder(notificationId: Int) {
        val reminder =
            realm.where(EpgChannelProgramDio::class.java)
                .equalTo(
                    "notificationId",
                    notificationId
                )
                .findFirst()

        // Only the first reminder carrying this notificationId is removed.
        if (reminder != null) {
            realm.beginTransaction()
            reminder.deleteFromRealm()
            realm.commitTransaction()
        }
    }

    fun clearChannelsAndPrograms() {
        realm.beginTransaction()
        // Unlike clearAll, only these two tables are emptied, and other stored types stay.
        realm.delete(EpgChannelDio::class.java)
        realm.delete(EpgChannelProgramDio::class.java)
        realm.commitTransaction()
    }
}
