// Stand-in for Toro's Container (im.ene.toro.widget.Container): a RecyclerView that plays its attached
// ToroPlayer holders. Each holder is initialized with the Initializer's playback info when it is attached, and
// released when it is detached. When the list is at rest, the lowest-order shown holder that wants to play
// starts after the PlayerDispatcher's delay; the others pause.
package im.ene.toro.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import im.ene.toro.ToroPlayer
import im.ene.toro.media.PlaybackInfo

open class Container @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    fun interface PlayerDispatcher {
        /** Milliseconds to wait before the chosen player starts. */
        fun getDelayToPlay(player: ToroPlayer): Int
    }

    fun interface Initializer {
        fun initPlaybackInfo(order: Int): PlaybackInfo
    }

    private var playerDispatcher = PlayerDispatcher { 0 }
    private var playerInitializer = Initializer { PlaybackInfo() }
    private val players = LinkedHashSet<ToroPlayer>()
    private var pending: ToroPlayer? = null

    private val startPending = Runnable {
        pending?.let { if (it in players && !it.isPlaying()) it.play() }
        pending = null
    }
    private val select = Runnable { selectPlayer() }

    fun setPlayerDispatcher(playerDispatcher: PlayerDispatcher) {
        this.playerDispatcher = playerDispatcher
    }

    fun setPlayerInitializer(playerInitializer: Initializer) {
        this.playerInitializer = playerInitializer
    }

    override fun onChildAttachedToWindow(child: View) {
        super.onChildAttachedToWindow(child)
        val player = getChildViewHolder(child) as? ToroPlayer ?: return
        if (players.add(player)) player.initialize(this, playerInitializer.initPlaybackInfo(player.getPlayerOrder()))
        scheduleSelect()
    }

    override fun onChildDetachedFromWindow(child: View) {
        super.onChildDetachedFromWindow(child)
        val player = getChildViewHolder(child) as? ToroPlayer ?: return
        if (players.remove(player)) stop(player)
        scheduleSelect()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) scheduleSelect()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        scheduleSelect()
    }

    override fun onDetachedFromWindow() {
        players.toList().forEach { stop(it) }
        players.clear()
        removeCallbacks(select)
        super.onDetachedFromWindow()
    }

    private fun scheduleSelect() {
        removeCallbacks(select)
        post(select)
    }

    private fun stop(player: ToroPlayer) {
        if (pending === player) {
            removeCallbacks(startPending)
            pending = null
        }
        player.pause()
        player.release()
    }

    private fun selectPlayer() {
        if (scrollState != SCROLL_STATE_IDLE) return
        val chosen = players.filter { it.getPlayerView().isShown && it.wantsToPlay() }.minByOrNull { it.getPlayerOrder() }
        players.filter { it !== chosen && it.isPlaying() }.forEach { it.pause() }
        if (pending !== chosen) {
            removeCallbacks(startPending)
            pending = null
        }
        if (chosen == null || chosen.isPlaying() || pending === chosen) return
        pending = chosen
        postDelayed(startPending, playerDispatcher.getDelayToPlay(chosen).toLong().coerceAtLeast(0))
    }
}
