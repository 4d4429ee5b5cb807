/*
 * Keeps EPG channels, categories and programs in the default Realm database and converts between
 * the API models and their Realm records. Writes run as asynchronous Realm transactions, and
 * callers can pass a RealmTransactionLister or SyncListener to learn when the transaction ends.
 * Reads open a Realm instance, query EpgChannelDio, and convert the first match into an EpgChannel
 * before returning it. Channel syncs copy each stored favourite flag onto the incoming record
 * before writing, so a refresh keeps the user's favourites. The navigation methods step through
 * channels by channelNo, optionally within one category or among favourites, and some of them wrap
 * around to the other end.
 */
package com.syveria.android.sdk.modules.repository

import android.content.Context
import com.bumptech.glide.Glide
import com.syveria.android.sdk.SyveriaApp
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.EpgChannelCategory
import com.syveria.android.sdk.api.model.EpgChannelProgram
import com.syveria.android.sdk.api.model.db.EpgChannelDio
import io.realm.Realm
import io.realm.Sort
import timber.log.Timber

class ChannelRepository {

    /**
     * A null channelID is searched as 0. The result is null when no stored channel matches. The
     * record is converted before use closes the Realm.
     */
    fun findChannelByID(channelID: Int?): EpgChannel? {
        Realm.getDefaultInstance().use { realm ->
            return realm.where(EpgChannelDio::class.java).equalTo("channelID", channelID ?: 0).findFirst()?.toEpgChannel()
        }
    }


    /**
     * Each category is converted and upserted inside one async transaction. When the listener is
     * left as null, nobody is told whether the write succeeded.
     */
    fun syncChannelCategories(categories: List<EpgChannelCategory>, realmTransactionLister: RealmTransactionLister? = null) {
        Realm.getDefaultInstance().executeTransactionAsync({ realm ->
            categories.forEach {
                val realmObject = it.toEpgCategoryDio()
                realm.insertOrUpdate(realmObject)
            }
        }, {
            realmTransactionLister?.onSuccess()
        }, {
            realmTransactionLister?.onFailed()
        })
    }

    /**
     * Replaces the whole stored channel list. For example, if channels 1, 2 and 3 are stored and 2
     * and 4 arrive, then 1 and 3 are deleted, 2 keeps its favourite flag, and 4 is inserted. The
     * IDs are collected before the transaction starts.
     */
    fun syncAllChannels(channels: List<EpgChannel>, realmTransactionLister: RealmTransactionLister? = null) {
        val channelIds = channels.map { it.channelID }

        Realm.getDefaultInstance().executeTransactionAsync(
            {

                // Deletions and upserts run in the same transaction block, so the listener reports
                // on the two together.
                val list = it.where(EpgChannelDio::class.java).findAll()
                list?.forEach { dio ->
                    val exists = channelIds.contains(dio.channelID)
                    if (!exists)
                        dio.deleteFromRealm()
                }

                channels.forEach { channel ->

                    val realmObject = channel.toEpgChannel()

                    // This lookup has to come before insertOrUpdate, because the stored favourite
                    // flag is read from it.
                    val oldItem = it.where(EpgChannelDio::class.java).equalTo("channelID", channel.channelID)?.findFirst()
                    if (oldItem != null) {
                        // Without this copy, the favourite value from the incoming record would
                        // overwrite the user's choice.
                        realmObject.favourite = oldItem.favourite
                        // The icon is preloaded only for channels already stored. The preload is
                        // skipped while SyveriaApp.app is null.
                        SyveriaApp.app?.let { context ->
                            Glide.with(context).load(oldItem.channelIcon()).preload()
                        }
                    }

                    it.insertOrUpdate(realmObject)
                }
            }, {
                realmTransactionLister?.onSuccess()
            }, {
                realmTransactionLister?.onFailed()
            }
        )
    }

    /**
     * Programs are only upserted here. Stored programs that are missing from the list are left in
     * place.
     */
    fun syncAllChannelGuide(programs: List<EpgChannelProgram>, realmTransactionLister: RealmTransactionLister? = null) {
        Realm.getDefaultInstance().executeTransactionAsync(
            {
                programs.forEach { program ->
                    val realmObject = program.toChannelProgramDio()
                    it.insertOrUpdate(realmObject)
                }
            }, {
                realmTransactionLister?.onSuccess()
            }, {
                realmTransactionLister?.onFailed()
            }
        )
    }

    /**
     * Does the same pruning as syncAllChannels but writes nothing new and gives no completion
     * callback. For example, stored channels 1, 2 and 3 with incoming 2 leave only 2.
     */
    fun deleteNotExistChannels(channels: List<EpgChannel>) {
        val channelIds = channels.map { it.channelID }

        Realm.getDefaultInstance().executeTransactionAsync {
            val list = it.where(EpgChannelDio::class.java).findAll()
            list?.forEach { dio ->
                val exists = channelIds.contains(dio.channelID)
                if (!exists)
                    dio.deleteFromRealm()
            }
        }

    }

    /**
     * Works like syncAllChannels but deletes nothing, so stored channels missing from the list
     * remain. No callback is made.
     */
    fun syncChannels(channels: List<EpgChannel>) {
        Realm.getDefaultInstance().executeTransactionAsync {
            channels.forEach { channel ->
                val realmObject = channel.toEpgChannel()
                val oldItem = it.where(EpgChannelDio::class.java).equalTo("channelID", channel.channelID)?.findFirst()
                if (oldItem != null) {
                    realmObject.favourite = oldItem.favourite
                    SyveriaApp.app?.let { context ->
                        Glide.with(context).load(oldItem.channelIcon()).preload()
                    }
                }
                it.insertOrUpdate(realmObject)
            }
        }
    }


    /**
     * channelID goes to the query as it is, with no mapping to 0. If no channel matches, nothing
     * changes.
     */
    fun favoriteChannel(channelID: Int?) {
        Realm.getDefaultInstance().executeTransactionAsync {
            val channel = it.where(EpgChannelDio::class.java).equalTo("channelID", channelID)?.findFirst()
            channel?.let { ch ->
                ch.favourite = true
                it.insertOrUpdate(ch)
            }
        }
    }

    /**
     * Flips the stored flag and logs the new state at verbose level. onSyncAllFinished is called
     * on success and on error alike, so the listener cannot tell which one happened.
     */
    fun toggleFavoriteChannel(channelID: Int?, listener: SyncListener) {
        Realm.getDefaultInstance().executeTransactionAsync({
            it.where(EpgChannelDio::class.java).equalTo("channelID", channelID)?.findFirst()?.let { ch ->
                ch.favourite = !ch.favourite
                Timber.v("Channel ==> ${ch.channelName} is ${if (ch.favourite) "Favorite" else "UnFavorite"}")
                it.insertOrUpdate(ch)
            }
        }, {
            listener.onSyncAllFinished()
        }, {
            listener.onSyncAllFinished()
        })
    }


    /**
     * Mirrors favoriteChannel but clears the flag. A missing channel leaves the database
     * unchanged.
     */
    fun unFavoriteChannel(channelID: Int?) {
        Realm.getDefaultInstance().executeTransactionAsync {
            val channel = it.where(EpgChannelDio::class.java).equalTo("channelID", channelID)?.findFirst()
            channel?.let { ch ->
                ch.favourite = false
                it.insertOrUpdate(ch)
            }
        }
    }

    /**
     * Returns true only when a channel with this ID has favourite set to true. An unknown ID
     * returns false.
     */
    fun isFavorite(channelID: Int?): Boolean {
        Realm.getDefaultInstance().use { realm ->
            return realm.where(EpgChannelDio::class.java).equalTo("channelID", channelID).equalTo("favourite", true).findFirst() != null
        }
    }

    /**
     * Returns every favourite as a converted list, sorted by channelNo from lowest to highest.
     */
    fun favoriteChannels(): List<EpgChannel> {
        val realm = Realm.getDefaultInstance()
        return realm.where(EpgChannelDio::class.java)
                .equalTo("favourite", true)
                .sort("channelNo", Sort.ASCENDING)
                .findAll()
                .map { dio -> dio.toEpgChannel() }.toList()
    }

    /**
     * Picks the lowest channelNo above the given one within the category, and wraps to the lowest
     * in that category. For example, with category channels 3, 7 and 12, the next after 7 is 12,
     * and the next after 12 is 3. A null channelNo starts from 0.
     */
    fun getNextCategoryChannel(channelNo: Int?, categoryID: Int?): EpgChannel? {
        // Try to Find Next(+1) Category Channel
        return Realm.getDefaultInstance().use { realm -> realm.where(EpgChannelDio::class.java)
                .greaterThan("channelNo", channelNo ?: 0).equalTo("categoryID", categoryID)
                .sort("channelNo", Sort.ASCENDING).findFirst()?.toEpgChannel()
                ?:
                // Try to Find the First Category Channel From the Beginning
                realm.where(EpgChannelDio::class.java)
                        .sort("channelNo", Sort.ASCENDING)
                        .equalTo("categoryID", categoryID)
                        .findFirst()?.toEpgChannel() }

    }

    /**
     * Mirror of the next-channel search. With category channels 3, 7 and 12, the channel before 7
     * is 3, and the channel before 3 wraps to 12. A null channelNo becomes 0, so only channels
     * numbered below 0 match before the fallback.
     */
    fun getPreviousCategoryChannel(channelNo: Int?, categoryID: Int?): EpgChannel? {
        // Try to Find Previous(-1) Category Channel
        return Realm.getDefaultInstance().use { realm -> realm.where(EpgChannelDio::class.java)
                .lessThan("channelNo", channelNo ?: 0)
                .equalTo("categoryID", categoryID)
                .sort("channelNo", Sort.DESCENDING)
                .findFirst()?.toEpgChannel()

                ?:
                // Try to Find Last Category Channel
                realm.where(EpgChannelDio::class.java)
                        .sort("channelNo", Sort.DESCENDING)
                        .equalTo("categoryID", categoryID)
                        .findFirst()?.toEpgChannel() }
    }

    /**
     * Does not wrap: past the highest channelNo it returns null. The sort order defaults to
     * ascending.
     */
    fun getNextChannel(channelNo: Int?): EpgChannel? {
        // Try to Find Next(+1) Channel
        return Realm.getDefaultInstance().use { realm -> realm.where(EpgChannelDio::class.java)
                .greaterThan("channelNo", channelNo ?: 0)
                .sort("channelNo").findFirst()?.toEpgChannel() }
    }

    /**
     * Finds the next favourite by channelNo. With favourites 4 and 9, the next after 9 is null
     * unless looping is true, in which case it is 4.
     */
    fun getNextFavoriteChannel(channelNo: Int?, looping: Boolean = false): EpgChannel? {
        // Try to Find Next(+1) Favorite Channel
        return Realm.getDefaultInstance().use { realm -> realm.where(EpgChannelDio::class.java)
                .greaterThan("channelNo", channelNo ?: 0)
                .equalTo("favourite", true)
                .sort("channelNo").findFirst()?.toEpgChannel()

                ?:
                if (looping) {
                    // Try to Find the First Favorite Channel From the Beginning
                    realm.where(EpgChannelDio::class.java)
                            .sort("channelNo", Sort.ASCENDING)
                            .equalTo("favourite", true)
                            .findFirst()?.toEpgChannel()
                } else {
                    null
                } }
    }

    /**
     * Does not wrap: below the lowest channelNo it returns null. A null channelNo becomes 0.
     */
    fun getPreviousChannel(channelNo: Int?): EpgChannel? {
        // Try to Find Previous(-1) Channel
        return Realm.getDefaultInstance().use { realm -> realm.where(EpgChannelDio::class.java)
                .lessThan("channelNo", channelNo ?: 0)
                .sort("channelNo", Sort.DESCENDING)
                .findFirst()?.toEpgChannel() }

    }

    /**
     * Mirror of getNextFavoriteChannel. With favourites 4 and 9, the channel before 4 is null, or
     * 9 when looping is true.
     */
    fun getPreviousFavoriteChannel(channelNo: Int?, looping: Boolean = false): EpgChannel? {
        // Try to Find Previous(-1) Favorite Channel
        return Realm.getDefaultInstance().use { realm -> realm.where(EpgChannelDio::class.java)
                .lessThan("channelNo", channelNo ?: 0)
                .sort("channelNo", Sort.DESCENDING)
                .equalTo("favourite", true)
                .findFirst()?.toEpgChannel()

                ?:
                if (looping) {
                    // Wraps around to the favourite with the highest channelNo.
                    realm.where(EpgChannelDio::class.java)
                            .sort("channelNo", Sort.DESCENDING)
                            .equalTo("favourite", true)
                            .findFirst()?.toEpgChannel()

                } else {
                    null
                } }

    }


}
