// Stand-in for the Toro library's core types (im.ene.toro: ToroPlayer, CacheManager): the contract between a
// player holder in a Container and the Container that decides which holder plays.
package im.ene.toro

import android.view.View
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container

/** A RecyclerView holder that can play media inside a [Container]. */
interface ToroPlayer {
    fun getPlayerView(): View

    fun getCurrentPlaybackInfo(): PlaybackInfo

    /** Called by the Container once the holder is attached, before the first [play]. */
    fun initialize(container: Container, playbackInfo: PlaybackInfo)

    fun play()

    fun pause()

    fun isPlaying(): Boolean

    fun release()

    fun wantsToPlay(): Boolean

    /** The holder's adapter position; among the players that want to play, the lowest order plays. */
    fun getPlayerOrder(): Int
}

/** Maps adapter orders to stable keys of the items at them, and back. */
interface CacheManager {
    fun getKeyForOrder(order: Int): Any?

    fun getOrderForKey(key: Any): Int?
}
