/*
 * Holds the state shared by ExoPlayer-based player fragments: the player, track selector, load
 * controller, ads loader, saved portrait and landscape layout params, and flags for ads,
 * fullscreen, screen lock, buffering retry and the track selection dialog. Subclasses supply the
 * player view, the root layout and whether the stream is UDP. Nothing here assigns these fields
 * except the debug flag, so subclasses both set and read them.
 */
package com.syveria.media.ui.fragment

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.syveria.android.sdk.player.PlayBundle
import com.syveria.android.sdk.player.PlayLoadController
import com.syveria.android.sdk.player.listeners.ExoplayerOrientationListener
import com.syveria.android.sdk.prefs.Prefs

abstract class ExoplayerBaseFragment : SyveRiaPlayerFragment() {


    var trackSelector: DefaultTrackSelector?=null

    abstract fun isUdpStream():Boolean
    abstract fun playerView():PlayerView
    abstract val rootView: FrameLayout

    var playerControlView:View?=null
    var  player:SimpleExoPlayer?=null
     var playerLayoutParams: ViewGroup.LayoutParams? = null
    var playerLandscapeLayoutParams: ViewGroup.LayoutParams? = null

    /**
     * Both of these are lateinit, so reading one before a subclass assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bandwidthMeter: BandwidthMeter
    lateinit var dataSourceFactory: DataSource.Factory

    var orientationListener: ExoplayerOrientationListener?=null

    var isAdPlaying = false

     var isFullscreen= false

     var isLockScreen=false

     /**
      * Also lateinit, so it must be assigned before any code reads it.
      */
     lateinit var playBundle: PlayBundle

     var isDebugger=false
    var playerBufferedRetry = false

    var isShowingTrackSelectionDialog = false

    var mFullScreenDialog: Dialog? = null

    var loadControl: PlayLoadController?=null

    var adsLoader: AdsLoader?=null

    /**
     * The debug flag is read from Prefs once, when the fragment object is constructed. A later
     * change to "playerDebugEnable" only affects fragments created after it.
     */
    init {
        isDebugger=Prefs.getBoolean("playerDebugEnable", false)
    }


}
