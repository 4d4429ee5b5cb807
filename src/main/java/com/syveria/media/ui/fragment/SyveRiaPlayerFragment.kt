/*
 * Base class for player fragments. It declares the controls every player must provide (stop,
 * pause, resume, release, hot reload, loading, program and API error) and holds an optional player
 * listener. Its one concrete method places a channel watermark over the player: it reads
 * watermarkSettings from the app config, loads the image URL into the given ImageView, and then
 * sizes it, sets its margins and alpha, and anchors it to a corner.
 */
package com.syveria.media.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.model.EpgChannelProgram
import com.syveria.android.sdk.api.model.PlaybackType
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.getAppConfig
import com.syveria.android.sdk.player.listeners.SyveriaPlayerListener
import com.syveria.media.extentions.convertDpToPixel
import kotlin.math.roundToInt
import timber.log.Timber

abstract class SyveRiaPlayerFragment : AppFragment() {
     var exoPlayerFragmentListener: SyveriaPlayerListener?=null

    abstract fun stopPlayer()

    abstract fun pausePlayer()

    abstract fun resumePlayer()

    abstract fun apiError(apiError: ApiError?)

    abstract fun hotReload(mediaUrl:String?,title:String?)

    abstract fun setLoading(isLoading: Boolean)

    abstract fun setProgram(program: EpgChannelProgram?)

    abstract fun releasePlayer()

    /**
     * Returns without touching the view when there is no app config or no watermark settings, when
     * the view is null, or when mode is VIDEO and watermark_vod is false. In those cases the view
     * keeps its previous visibility. An empty watermark URL hides the view. If there is an image
     * but no position, the image loads while size, alpha, gravity and visibility stay as they
     * were.
     */
    fun playerWaterMark(mode: PlaybackType?, ivChannelWatermark: ImageView?) {
        getAppConfig()?.let {

            val playerSettings = it.watermarkSettings ?: return

            if (mode == PlaybackType.VIDEO && !playerSettings.watermark_vod)
                return

            if (ivChannelWatermark == null)
                return

            if (playerSettings.watermark.isNotEmpty()) {
                ivChannelWatermark.loadNetworkImage(playerSettings.watermark)
                if (playerSettings.watermark_position.isNotEmpty()) {
                    ivChannelWatermark.apply {
                        // This cast requires the ImageView's parent to be a FrameLayout; any other
                        // kind of params throws ClassCastException.
                        var params = layoutParams as FrameLayout.LayoutParams

                        // When the size is positive, a new square params object replaces the
                        // existing one, so margins and gravity from the layout are discarded. For
                        // example, a converted size of 143.6 rounds to 144 px, which is used for
                        // both width and height.
                        if (playerSettings.watermark_size > 0) {
                            val width: Int =
                                convertDpToPixel(playerSettings.watermark_size, this@SyveRiaPlayerFragment.resources).roundToInt()
                            Timber.tag("Watermark").d("width: %s", width)
                            params = FrameLayout.LayoutParams(width, width)
                        }

                        // The same offset is applied to all four sides, so the image keeps that
                        // distance from whichever corner it is anchored to.
                        if (playerSettings.watermark_offset > 0) {
                            val margin: Int =
                                convertDpToPixel(playerSettings.watermark_offset, this@SyveRiaPlayerFragment.resources).roundToInt()
                            params.setMargins(margin, margin, margin, margin)
                        }

                        alpha = playerSettings.watermark_alpha
                        // Only these three strings match, and case matters. Any other value,
                        // including "bottom-right", falls back to bottom-end.
                        params.gravity = when (playerSettings.watermark_position) {
                            "top-right" -> {
                                // START and END are used instead of LEFT and RIGHT, so the corner
                                // mirrors in right-to-left layouts.
                                Gravity.TOP or Gravity.END
                            }
                            "top-left" -> {
                                Gravity.TOP or Gravity.START
                            }
                            "bottom-left" -> {
                                Gravity.BOTTOM or Gravity.START
                            }
                            else -> Gravity.BOTTOM or Gravity.END
                        }
                        // The params are reassigned so that the size, margins and gravity take
                        // effect, including when a new params object was created above.
                        layoutParams = params
                        visibility = View.VISIBLE
                    }
                }
            } else {
                ivChannelWatermark.visibility = View.GONE
            }
        }
    }
}
