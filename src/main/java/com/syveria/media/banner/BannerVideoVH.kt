/*
 * The Toro Container drives this holder: it asks wantsToPlay and getPlayerOrder to choose a cell,
 * then calls initialize, play, pause and release as cells scroll. An ExoPlayer exists only between
 * initialize and release, so every player call is null-safe and does nothing otherwise. mediaUri
 * must be set before initialize, or no player is built. Player callbacks then switch the thumbnail
 * and loader and feed the listener.
 */
package com.syveria.media.banner

import android.graphics.Rect
import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.syveria.android.sdk.api.model.AdBanner
import com.syveria.media.databinding.BannerVideoVhBinding
import im.ene.toro.ToroPlayer
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.media.VolumeInfo
import im.ene.toro.widget.Container

/**
 * Video banner cell, played by the Toro Container once it is mostly on screen. It shows the
 * thumbnail until the first frame and the loader while buffering, and tells the listener when its
 * video starts and when it ends, by adapter position.
 */
class BannerVideoVH(itemView: View) : BannerVH(itemView), ToroPlayer, Player.Listener {
    private val binding = BannerVideoVhBinding.bind(itemView)
    private var exoPlayer: ExoPlayer? = null
    var listener: BannerItemClickListener? = null
    var banner: AdBanner? = null
    var mediaUri: Uri? = null

    override fun getPlayerView(): View = binding.player

    /**
     * Without a player it reports no resume point at full unmuted volume, so an initialize given
     * this info skips the seek.
     */
    override fun getCurrentPlaybackInfo(): PlaybackInfo = exoPlayer?.let {
        PlaybackInfo(it.currentMediaItemIndex, it.currentPosition, VolumeInfo(it.volume == 0f, it.volume))
    } ?: PlaybackInfo(C.INDEX_UNSET, C.TIME_UNSET, VolumeInfo(false, 1f))

    override fun initialize(container: Container, playbackInfo: PlaybackInfo) {
        val uri = mediaUri ?: return
        // A second initialize keeps the running player and ignores the new playbackInfo.
        if (exoPlayer != null) return
        exoPlayer = ExoPlayer.Builder(itemView.context).build().also {
            it.addListener(this)
            binding.player.player = it
            it.setMediaItem(MediaItem.fromUri(uri))
            if (playbackInfo.resumeWindow != C.INDEX_UNSET) it.seekTo(playbackInfo.resumeWindow, playbackInfo.resumePosition)
            // A muted state plays at 0, whatever volume was stored.
            it.volume = if (playbackInfo.volumeInfo.isMute) 0f else playbackInfo.volumeInfo.volume
            it.prepare()
        }
    }

    override fun play() {
        exoPlayer?.play()
    }

    override fun pause() {
        exoPlayer?.pause()
    }

    /**
     * True from play on, even while the player is still buffering.
     */
    override fun isPlaying(): Boolean = exoPlayer?.playWhenReady == true

    override fun release() {
        exoPlayer?.release()
        exoPlayer = null
        binding.player.player = null
        // The thumbnail comes back and the loader is hidden, so a reused cell starts from its
        // picture.
        binding.ivImageView.visibility = View.VISIBLE
        binding.playerLoader.root.visibility = View.GONE
    }

    /**
     * Plays only while at least 65% of its width is on screen.
     */
    override fun wantsToPlay(): Boolean {
        val visible = Rect()
        // For a cell 400 px wide, 260 px visible plays and 259 px does not. Fully off screen, the
        // rect call returns false.
        return itemView.getGlobalVisibleRect(visible) && visible.width() >= itemView.width * 0.65f
    }

    override fun getPlayerOrder(): Int = bindingAdapterPosition

    fun onRecycled() = release()

    override fun onPlaybackStateChanged(playbackState: Int) {
        binding.playerLoader.root.visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
        if (playbackState == Player.STATE_ENDED) listener?.onBannerVideoFinished(bindingAdapterPosition)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) listener?.onBannerVideoStart(bindingAdapterPosition)
    }

    override fun onRenderedFirstFrame() {
        // Hiding the thumbnail only now avoids a blank view between prepare and the first frame.
        binding.ivImageView.visibility = View.GONE
    }
}
