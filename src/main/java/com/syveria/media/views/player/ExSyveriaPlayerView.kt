/*
 * Extension functions on SyveriaPlayerView that wire the player's controller buttons and move the
 * player between its inline place and a fullscreen dialog. Fullscreen works by detaching
 * playerContainerView from its parent and adding it to mFullScreenDialog, and closing puts it back
 * into playerRootView. initPlayerController creates that dialog, so it has to run before the open
 * and close functions can use it. The isFullscreen and isLockScreen flags are shared state that
 * updateControlView and toggleUiFlags read, so callers set them before calling those functions.
 */
package com.syveria.media.views.player

import android.app.Dialog
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.syveria.android.sdk.player.SyveriaPlayerView
import com.syveria.android.sdk.player.listeners.SyveriaPlayerListener
import com.syveria.media.R
import com.syveria.media.ui.utils.TrackSelectionDialog
import timber.log.Timber

/**
 * Creates the fullscreen dialog, attaches click handlers to controllerView, and sets the initial
 * visibility of playerControlView parts from playBundle.playerConfig; listener callbacks are
 * skipped when syveriaPlayerListener is null.
 */
fun SyveriaPlayerView.initPlayerController(
    controllerView: View?,
    syveriaPlayerListener: SyveriaPlayerListener?
) {
    this.mFullScreenDialog =
        object : Dialog(this@initPlayerController.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            override fun onBackPressed() {
                // Restores the inline layout and clears the system UI flags first, then lets the
                // default back handling dismiss the dialog.
                if (isFullscreen) this@initPlayerController.closeFullscreenDialog()
                super.onBackPressed()
            }
        }
    controllerView?.findViewById<View>(R.id.backChannel)?.setOnClickListener {
        Timber.v("Previous Channel")
        syveriaPlayerListener?.onPreviousCalled()
    }
    controllerView?.findViewById<View>(R.id.nextChannel)?.setOnClickListener {
        Timber.v("Next Channel")
        syveriaPlayerListener?.onNextCalled()
    }
    controllerView?.findViewById<View>(R.id.iv_low_volume)?.setOnClickListener {
    }
    controllerView?.findViewById<View>(R.id.iv_high_volume)?.setOnClickListener {
    }

    // In fullscreen this only leaves fullscreen; inline, it forwards a back press to the activity
    // if it is still alive.
    controllerView?.findViewById<View>(R.id.btnClose)?.setOnClickListener {
        if (isFullscreen) {
            closeFullscreenDialog()
        } else {
            weakActivity?.get()?.onBackPressed()
        }
    }
    controllerView?.findViewById<View>(R.id.btnPlayerSettings)?.setOnClickListener {
        // The flag stops a second dialog from stacking on an open one, and willHaveContent skips
        // the dialog when there are no tracks to offer.
        if (!isShowingTrackSelectionDialog
            && TrackSelectionDialog.willHaveContent(trackSelector)
        ) {
            isShowingTrackSelectionDialog = true
            val trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(
                trackSelector
            ) { isShowingTrackSelectionDialog = false
                this@initPlayerController.toggleUiFlags()}
            weakActivity?.get()?.let { activity ->
                trackSelectionDialog.show(activity.supportFragmentManager, /* tag= */null)
            }
        }
    }
    controllerView?.findViewById<View>(R.id.btnPlayerSize)?.setOnClickListener {
        // resize mode 3 = fill, 0 = fit
        if (playerView().resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
            playerView().resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            controllerView.findViewById<ImageView>(R.id.btnPlayerSize)?.setImageResource(R.drawable.player_scale_max)
        } else {
            playerView().resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            controllerView.findViewById<ImageView>(R.id.btnPlayerSize)?.setImageResource(R.drawable.player_scale_min)
        }
    }
    controllerView?.findViewById<View>(R.id.exo_fullscreen_icon)?.setOnClickListener {
        if (isFullscreen) {
            // The orientation lock is set before the switch, and isFullscreen is read afterwards,
            // so the listener gets the new state: true after opening, false after closing.
            orientationListener?.setOrientationPortraitLocked(true)
            closeFullscreenDialog()
        } else {
            orientationListener?.setOrientationLandscapeLocked(true)
            openFullscreenDialog(false)
        }
        syveriaPlayerListener?.toggleFullscreen(isFullscreen)
    }
    // The navigation buttons are only ever made visible here and never hidden, so they otherwise
    // keep their layout visibility.
    if (playBundle.playerConfig.playerControlNavigation) {
        playerControlView?.findViewById<View>(R.id.nextChannel)?.visibility =
            View.VISIBLE
        playerControlView?.findViewById<View>(R.id.backChannel)?.visibility =
            View.VISIBLE
    }
    playerControlView?.findViewById<View>(R.id.maxControllerView)?.visibility =
        if (playBundle.playerConfig.enableAllControls) View.VISIBLE else View.INVISIBLE
    // When the timeline is off, the progress bar stays INVISIBLE and keeps its space, while the
    // duration is GONE and gives its space up.
    playerControlView?.findViewById<View>(R.id.exo_progress)?.visibility =
        if (playBundle.playerConfig.playerControlTimeline) View.VISIBLE else View.INVISIBLE
    playerControlView?.findViewById<View>(R.id.exo_duration)?.visibility =
        if (playBundle.playerConfig.playerControlTimeline) View.VISIBLE else View.GONE
    playerControlView?.findViewById<View>(R.id.exo_live)?.visibility =
        if (playBundle.playerConfig.isLivePlayer) View.VISIBLE else View.GONE
    controllerView?.findViewById<View>(R.id.btnLockController)?.setOnClickListener {
        // updateControlView recomputes every lock-dependent visibility and the lock icon from the
        // new value.
        isLockScreen = !isLockScreen
        updateControlView()
    }
}

/**
 * Moves the player back inline: portrait orientation, detach from the dialog, re-add to
 * playerRootView with playerLayoutParams. The parent cast throws if the container has no parent.
 * isFullscreen is cleared before toggleUiFlags so that the immersive flags are removed.
 */
fun SyveriaPlayerView.closeFullscreenDialog() {
    weakActivity?.get()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    (playerContainerView().parent as ViewGroup).removeView(playerContainerView())
    playerRootView.addView(playerContainerView(), playerLayoutParams)
    isFullscreen = false
    mFullScreenDialog?.dismiss()
    toggleUiFlags()
    context?.let { mContext ->
        playerView().findViewById<ImageView>(R.id.exo_fullscreen_icon).setImageDrawable(
            ContextCompat.getDrawable(
                mContext,
                R.drawable.player_maximize
            )
        )
    }
}

/**
 * Inline, the large controller also needs enableAllControls. For example, inline with
 * enableAllControls false and unlocked gives INVISIBLE, while fullscreen and unlocked gives
 * VISIBLE. The mini controller hides only while locked.
 */
fun SyveriaPlayerView.updateControlView() {
    playerControlView?.findViewById<TextView>(R.id.exoMediaTitle)?.text = playBundle.title
    if (isFullscreen) {
        playerControlView?.findViewById<View>(R.id.maxControllerView)?.visibility =
            if (isLockScreen) View.INVISIBLE else View.VISIBLE
    } else {
        val showControls = playBundle.playerConfig.enableAllControls && !isLockScreen
        playerControlView?.findViewById<View>(R.id.maxControllerView)?.visibility =
            if (showControls) View.VISIBLE else View.INVISIBLE
    }
    playerControlView?.findViewById<View>(R.id.miniController)?.visibility =
        if (!isLockScreen) View.VISIBLE else View.INVISIBLE

    playerControlView?.findViewById<ImageView>(R.id.btnLockController)?.setImageResource(
        if (isLockScreen) R.drawable.player_lock else R.drawable.player_unlock
    )
}

fun SyveriaPlayerView.toggleUiFlags() {
    // Sets or clears the five immersive flags together and keeps every other visibility bit as it
    // was.
    var uiOptions = playerView().systemUiVisibility
    uiOptions = if (isFullscreen) {
        uiOptions or View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    } else {
        uiOptions and View.SYSTEM_UI_FLAG_LOW_PROFILE.inv() and View.SYSTEM_UI_FLAG_FULLSCREEN.inv() and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv() and
                View.SYSTEM_UI_FLAG_IMMERSIVE.inv() and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.inv()
    }
    playerView().systemUiVisibility = uiOptions
}

fun SyveriaPlayerView.openFullscreenDialog(force: Boolean) {
    // Switches to landscape and moves the container into the dialog with the landscape params.
    // isFullscreen is set before toggleUiFlags so the flags get applied, and the dialog is shown
    // last, once it holds the player.
    weakActivity?.get()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    (playerContainerView().parent as ViewGroup).removeView(playerContainerView())
    mFullScreenDialog?.addContentView(playerContainerView(), playerLandscapeLayoutParams)
    context?.let { mContext ->
        playerView().findViewById<ImageView>(R.id.exo_fullscreen_icon).setImageDrawable(
            ContextCompat.getDrawable(
                mContext,
                R.drawable.player_minimize
            )
        )
    }

    isFullscreen = true
    toggleUiFlags()
    mFullScreenDialog?.show()
}
