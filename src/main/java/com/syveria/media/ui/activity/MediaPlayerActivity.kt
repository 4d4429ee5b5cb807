package com.syveria.media.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.api.MovieApiManager
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.model.PlaybackType
import com.syveria.android.sdk.api.model.toApiError
import com.syveria.android.sdk.api.requests.RefreshAccessRequest
import com.syveria.android.sdk.api.responses.ApiResponse
import com.syveria.android.sdk.base.SyveRiaInstallation
import com.syveria.android.sdk.player.PlayBundle
import com.syveria.android.sdk.player.listeners.SyveriaPlayerListener
import com.syveria.media.R
import com.syveria.media.base.AppCoreActivity
import com.syveria.media.databinding.MediaPlayerBetaActivityBinding
import com.syveria.media.views.player.closeFullscreenDialog
import com.syveria.media.views.player.initPlayerController
import com.syveria.media.views.player.openFullscreenDialog
import com.syveria.media.views.player.updateControlView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity which hosts the SyveRia SDK Player View
 * and listens to its player events.
 */
class MediaPlayerActivity() : AppCoreActivity(), SyveriaPlayerListener {

    private lateinit var binding: MediaPlayerBetaActivityBinding

    /**
     * Inflates the layout, reads the intent data
     * to configure the SDK Player and checks the authorisation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MediaPlayerBetaActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both steps run on every creation, a restored one too: onDestroy released the player.
        initPlayback()
        // initPlayback() sets up the player view synchronously, so it is ready before this
        // call's asynchronous response reaches playOnAuthorised().
        authorised()
    }

    /**
     * Calls the isAuthorised API.
     * Starts playback on success, logs the user out if the session is unauthorised,
     * otherwise shows the error on the Player View with a retry action.
     */
    fun authorised(){
        val userKey = SyveRiaInstallation.getSecureTVID(this)
        val refreshAccess = RefreshAccessRequest(userKey,"", "", "")
        binding.syveriaPlayerView.setLoading(true)
        SyveriaApiManager().isAuthorised(refreshAccess,object :
            Callback<ApiResponse> {
            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                binding.syveriaPlayerView.setLoading(false)
                // The retry action re-runs the whole authorisation check, including the loading
                // indicator.
                binding.syveriaPlayerView.apiError(ApiError(t)) { authorised()}
            }

            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                binding.syveriaPlayerView.setLoading(false)
                // Clears any error left from an earlier attempt, since the retry action calls
                // authorised() again.
                binding.syveriaPlayerView.clearError()
                if (response.isSuccessful) {
                   playOnAuthorised()
                } else {
                    // The error body is parsed into an ApiError to decide between logging out and
                    // showing a retryable error; an empty or non-JSON body gives an empty ApiError.
                    val error = response.errorBody()?.string()?.toApiError() ?: ApiError()
                    if(error.isUnauthorised(response.code())){
                        doLogOut(getString(R.string.error_session_unauthorised))
                        // Return here so the error is not also shown on the player view after
                        // logging out.
                        return
                    }
                    binding.syveriaPlayerView.apiError(error) { authorised()}
                }
            }
        })
    }

    /**
     * Reads the PlayBundle from the intent and initialises
     * the SDK player and its controller.
     *
     * Called from the onCreate()
     */
    private fun initPlayback() {
        // Without the "bundleData" extra the player is never initialised, and playOnAuthorised()
        // also does nothing.
        intent?.extras?.getString("bundleData")?.let { bundleDataRequest ->
            val exoplayerBundle = Gson().fromJson<PlayBundle>(bundleDataRequest,
                object : TypeToken<PlayBundle?>() {}.type
            )
            binding.syveriaPlayerView
                .initPlayerBundle(this@MediaPlayerActivity, exoplayerBundle, this@MediaPlayerActivity)
            // The controller lookup is deferred by post() to a later UI-thread pass, after
            // initPlayerBundle() has finished.
            binding.syveriaPlayerView.post {
                binding.syveriaPlayerView.playerControlView = binding.syveriaPlayerView.findViewById(R.id.exoChannelController)
                binding.syveriaPlayerView.initPlayerController(binding.syveriaPlayerView.playerControlView, this@MediaPlayerActivity)
            }
        }
    }

    /**
     * Starts playing after isAuthorised API
     */
    private fun playOnAuthorised() {
        // The bundle is parsed again from the intent rather than kept from initPlayback().
        intent?.extras?.getString("bundleData")?.let { bundleDataRequest ->
            val exoplayerBundle = Gson().fromJson<PlayBundle>(bundleDataRequest,
                object : TypeToken<PlayBundle?>() {}.type)
            binding.syveriaPlayerView.hotReload(exoplayerBundle.mediaUrl, exoplayerBundle.title)
            if(exoplayerBundle.playbackType == PlaybackType.VIDEO){
                // Play statistics are sent only for VIDEO bundles with a non-null id.
                exoplayerBundle.id?.toInt()?.let {
                // Both callbacks are empty, so the statistics call never affects playback.
                MovieApiManager().statisticsVideoPlayed(it,object :Callback<ApiResponse>{
                        override fun onResponse( call: Call<ApiResponse>, response: Response<ApiResponse> ) {
                        }
                        override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                        }
                    })
                }
            }
        }
    }

    /**
     * Instructs the SDK how to react if orientation changes
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isFullscreen = binding.syveriaPlayerView.isFullscreen
        // The fullscreen dialog is toggled only when orientation and fullscreen state disagree, so
        // repeated events do not reopen or reclose it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !isFullscreen) {
            binding.syveriaPlayerView.openFullscreenDialog(true)
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && isFullscreen) {
            binding.syveriaPlayerView.closeFullscreenDialog()
        }
        // The control view is updated on every configuration change, even when fullscreen is
        // unchanged.
        binding.syveriaPlayerView.updateControlView()
    }

    /**
     * Pauses the player view while the activity is paused.
     */
    override fun onPause() {
        super.onPause()
        binding.syveriaPlayerView.pausePlayerView()
    }

    /**
     * Resumes the player view when the activity is resumed.
     */
    override fun onResume() {
        super.onResume()
        binding.syveriaPlayerView.resumePlayerView()
    }

    /**
     * Releases the player view resources before the activity is destroyed.
     */
    override fun onDestroy() {
        // The player view is released before the superclass tears the activity down.
        binding.syveriaPlayerView.releasePlayerView()
        super.onDestroy()
    }

    companion object {
        /**
         * Starts MediaPlayerActivity with the given PlayBundle
         * serialised as the "bundleData" intent extra.
         */
        fun startActivity(context: Context, exoplayerBundle: PlayBundle) {
            context.run {
                // Inside run, this resolves to the given Context's startActivity(Intent), not this
                // companion function.
                startActivity(
                    Intent(this, MediaPlayerActivity::class.java).apply {
                        // The key must match the "bundleData" extra read in initPlayback() and
                        // playOnAuthorised().
                        putExtra("bundleData", Gson().toJson(exoplayerBundle))
                    }
                )
            }
        }
    }

}
