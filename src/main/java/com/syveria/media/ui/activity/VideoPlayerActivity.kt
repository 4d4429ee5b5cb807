/*
 * Checks that this installation is authorized, then plays the media described by one PlayBundle
 * handed over as JSON in the intent. onCreate sends the secure TV ID to SyveriaApiManager, and
 * only a successful HTTP response leads to initPlayback, which decodes the bundle and hands it to
 * loadMedia. loadMedia builds a new player, binds it to the view, picks a DASH, HLS or progressive
 * source by the URL's suffix, starts playback and reports the play to MovieApiManager. The fields
 * exoPlayer, adsLoader and loadedAdTagUri are shared between these steps and the lifecycle
 * callbacks, which pause playback in onPause and release everything in onDestroy.
 */
package com.syveria.media.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.api.MovieApiManager
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.requests.RefreshAccessRequest
import com.syveria.android.sdk.api.responses.ApiResponse
import com.syveria.android.sdk.base.SyveRiaInstallation
import com.syveria.android.sdk.modules.repository.SyveriaAuthImplementation
import com.syveria.android.sdk.player.PlayBundle
import com.syveria.media.R
import com.syveria.media.base.AppCoreActivity
import com.syveria.media.databinding.MediaPlayerActivityBinding
import org.koin.android.ext.android.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.lang.reflect.Type
import java.util.UUID

/**
 * Plays one PlayBundle passed as JSON in the launching intent, after an authorization check
 * against the installation's SyveRia ID.
 */
class VideoPlayerActivity : AppCoreActivity() {

    /**
     * Assigned in onCreate before the authorization request is sent, so the callbacks can always
     * reach the views.
     */
    private lateinit var binding: MediaPlayerActivityBinding

    /**
     * Null until initPlayer builds it and again after onDestroy; every use goes through a safe
     * call, so calls outside that window do nothing.
     */
    private var exoPlayer: SimpleExoPlayer? = null

    private val authImplementation: SyveriaAuthImplementation by inject()

    companion object {
        // Writes the bundle under the "bundleData" extra, the same key initPlayback reads back.
        fun startActivity(context: Context, exoplayerBundle: PlayBundle) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            intent.putExtra("bundleData", Gson().toJson(exoplayerBundle))
            context.startActivity(intent)
        }
    }

    /**
     * Set by initPlayback from the decoded JSON; stays null when the extra is missing.
     */
    private var playBundle: PlayBundle? = null

    private var adsEnable: Boolean = false

    /**
     * Set together with loadedAdTagUri in getAdsLoader and cleared together in releaseAdsLoader,
     * so a non-null URI means the loader belongs to that tag.
     */
    private var adsLoader: AdsLoader? = null
    private var loadedAdTagUri: Uri? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MediaPlayerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Every creation, a recreated one with saved state too, checks authorization and starts
        // playback: onDestroy released the previous player.
        val request = RefreshAccessRequest(SyveRiaInstallation.getSecureTVID(this), "", "", "")

        binding.stateView.showProgress()
        // Only a 2xx response starts playback; a 401 or a network failure just clears the spinner
        // and leaves the screen without a player.
        SyveriaApiManager().isAuthorised(request, object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                binding.stateView.hideProgress()

                binding.stateView.hideMessages()

                if (response.isSuccessful) {
                    initPlayback()
                }
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                binding.stateView.hideProgress()
            }
        })
    }

    private fun initPlayback() {
        intent?.let {
            // Missing extras or a missing key yield null, and the chain stops without playing
            // anything.
            val bundleObj = it.extras?.getString("bundleData")
            bundleObj?.let { bundleStr ->
                val type: Type = object : TypeToken<PlayBundle>() {}.type
                // Gson returns null for empty input, which the next let skips; malformed JSON
                // throws here and is not caught.
                playBundle = Gson().fromJson(bundleStr, type)
                playBundle?.let { playBundle ->
                    loadMedia(playBundle)
                }
            }
        }
    }

    private fun loadMedia(playBundle: PlayBundle) {
        initPlayer()

        // The title view sits inside the controller layout; if either id is absent, the safe calls
        // give null and no title is shown.
        val titleTextView =
            binding.playerView.findViewById<View>(R.id.exoChannelController)
                ?.findViewById<TextView>(R.id.textTitle)
        titleTextView?.text = playBundle.title

        binding.playerView.requestFocus()
        // The view gets the player before a source is set, so its controller shows buffering from
        // the start.
        binding.playerView.player = exoPlayer

        Timber.v(playBundle.mediaUrl)

        // The bundle's URL picks the branch by its suffix; a bundle without a URL prepares nothing.
        playBundle.mediaUrl?.let { preparePlayForPlaying(it) }

        // Set after the source, so playback begins on its own once enough data is buffered.
        exoPlayer?.playWhenReady = true

        // The play is reported only for bundles that carry an id, and the result is ignored.
        playBundle.id?.let {
            MovieApiManager().statisticsVideoPlayed(it, object : Callback<ApiResponse> {
                override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {

                }

                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                }

            })
        }
    }

    private fun initPlayer() {
        // Extension renderers are used where present, tried after the core renderers of the same
        // type.
        val renderersFactory = DefaultRenderersFactory(this)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

        // Lets the track selector switch between video qualities according to the measured
        // bandwidth.
        val trackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()

        val trackSelector = DefaultTrackSelector(this, trackSelectionFactory)

        val loadControl = DefaultLoadControl()

        // For media items that carry an ad tag, the factory gets its loader from getAdsLoader,
        // which binds it to the current exoPlayer.
        val mediaSourceFactory = DefaultMediaSourceFactory(this)
            .setAdsLoaderProvider { adsConfiguration -> getAdsLoader(adsConfiguration.adTagUri) }

        exoPlayer = SimpleExoPlayer
            .Builder(this, renderersFactory)
            .setLoadControl(loadControl)
            .setTrackSelector(trackSelector)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()

        // Preparing with no media moves the player out of the idle state, so the source set later
        // loads without another prepare call.
        exoPlayer?.prepare()
    }

    private fun preparePlayForPlaying(from: String) {
        // The Widevine scheme is applied only in the DASH branch.
        val uuid: UUID = C.WIDEVINE_UUID

        val userAgent = "CableTuner"

        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)

        // Passed to the chunk source below, so segment downloads feed the bandwidth meter; the
        // meter keeps its estimate when the network type changes.
        val manifestDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setTransferListener(
                DefaultBandwidthMeter.Builder(this).setResetOnNetworkTypeChange(false).build()
            )

        // The suffix tests are case-sensitive and see any query string, so "v.m3u8?t=1" ends in
        // "t=1" and goes to the progressive branch.
        when {
            from.endsWith(".mpd") -> {
                val dashChunkSourceFactory = DefaultDashChunkSource.Factory(manifestDataSourceFactory)
                // The second factory loads only the manifest, with the plain user agent and no
                // bandwidth meter.
                val mediaSourceFactory = DashMediaSource.Factory(dashChunkSourceFactory, httpDataSourceFactory)
                // Multi-session DRM with clear-content playback lets unencrypted periods start
                // before a license key arrives.
                val mediaItem: MediaItem.Builder = MediaItem.Builder()
                    .setUri(Uri.parse(from))
                    .setDrmUuid(uuid)
                    .setDrmMultiSession(true)
                    .setDrmPlayClearContentWithoutKey(true)
                    .setDrmLicenseUri("https://proxy.uat.widevine.com/proxy?provider=widevine_test")
                    .setMimeType(MimeTypes.APPLICATION_MPD)
                    .setTag(null)
                val mediaSource = mediaSourceFactory.createMediaSource(mediaItem.build())
                // The true argument resets the position to the item's default start.
                exoPlayer?.setMediaSource(mediaSource, true)
            }
            from.endsWith(".hls") or from.endsWith(".m3u8") -> {
                // This factory reads http, file, asset and content URIs alike, so local files also
                // play.
                val dataSourceFactory = DefaultDataSourceFactory(this)

                val mediaSourceFactory = HlsMediaSource.Factory(dataSourceFactory)
                val mediaItem: MediaItem.Builder = MediaItem.Builder()
                    .setUri(Uri.parse(from))
                    .setTag(null)

                val mediaSource = mediaSourceFactory.createMediaSource(mediaItem.build())
                exoPlayer?.setMediaSource(mediaSource, true)
            }
            else -> {
                val dataSourceFactory = DefaultDataSourceFactory(this)

                val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
                val mediaItem: MediaItem.Builder = MediaItem.Builder()
                    .setUri(Uri.parse(from))
                    .setTag(null)

                val mediaSource = mediaSourceFactory.createMediaSource(mediaItem.build())
                exoPlayer?.setMediaSource(mediaSource, true)
            }

        }
    }

    /**
     * Trace: the first call with tag A stores A and creates a loader; another call with A reuses
     * it; a call with B releases it, and the recursive call finds the URI null and builds a new
     * loader for B, so it recurses at most once.
     */
    private fun getAdsLoader(adTagUri: Uri): AdsLoader? {
        // The ads loader is reused for multiple playbacks, so that ad playback can resume.
        if (loadedAdTagUri == null || loadedAdTagUri == adTagUri) {
            loadedAdTagUri = adTagUri
            if (adsLoader == null) {
                adsLoader = ImaAdsLoader.Builder(/* context= */ this)
                    .build()
            }
            // The non-null assertion holds because the block above has just created the loader if
            // it was missing.
            adsLoader!!.setPlayer(exoPlayer)
            return adsLoader
        } else {
            // We only support one ad playback URI at a time.
            releaseAdsLoader()
            return getAdsLoader(adTagUri)
        }
    }

    private fun releaseAdsLoader() {
        adsLoader?.release()
        adsLoader = null
        loadedAdTagUri = null
    }

    override fun onPause() {
        super.onPause()
        // Only stops progress; the player and its buffer stay in memory until onDestroy.
        exoPlayer?.playWhenReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ads loader is released first, while the player it was bound to still exists.
        releaseAdsLoader()
        exoPlayer?.stop()
        exoPlayer?.release()
        exoPlayer = null
    }

    /**
     * Registered while the activity is being constructed, since result launchers must be
     * registered before it reaches STARTED.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        it.resultCode
    }
}
