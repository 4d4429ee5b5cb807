/*
 * A self-advancing horizontal ad carousel. A PagerSnapHelper snaps the RecyclerView one banner at
 * a time. initBanner observes the view model's loading flag and banner list, then asks for ads
 * only if the app's ad config allows it. A main-thread Handler posts scrollRunnable after adDelay
 * to step to the next banner. Any scroll restarts that timer. The isAdVideoPlaying flag on the
 * current banner holds the carousel in place until the video-finished callback moves it on.
 * pauseBanner and resumeBanner gate the timer, and release cancels it and detaches the adapter.
 */
package com.syveria.media.banner

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import com.google.android.gms.common.util.DeviceProperties
import com.syveria.android.sdk.appConfig
import com.syveria.android.sdk.api.model.AdBanner
import com.syveria.media.databinding.BannerViewBinding
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.media.VolumeInfo
import timber.log.Timber

class BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BannerItemClickListener {
    
    private val binding = BannerViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var bannerViewModel: BannerViewModel? = null
    /**
     * -1 means no banners have arrived yet, and nextAdBanner does nothing while it holds.
     */
    private var currentPosition = -1
    /**
     * Default in milliseconds; init replaces it from the config.
     */
    private var adDelay = 7000L
    private var banners = mutableListOf<AdBanner>()
    private val mHandler = Handler(Looper.getMainLooper())

    private val adapter: BannerListAdapter
    private val linearLayoutManager: BannerLinearLayoutManager

    init {
        // When the config or its value is missing, 7 seconds is used; for example, 7 becomes 7000
        // ms.
        val adRefreshRateSecs = appConfig()?.adsConfig?.homeAdRefreshRateSecs ?: 7
        adDelay = (adRefreshRateSecs * 1000).toLong()
        adapter = BannerListAdapter()
        // The adapter reports clicks and video events back to this view.
        adapter.listener = this
        linearLayoutManager = BannerLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Every player in the container gets the same 250 from the dispatcher.
        binding.recyclerView.setPlayerDispatcher { 250 }
        binding.recyclerView.layoutManager = linearLayoutManager
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(binding.recyclerView)

        // Each player starts with no window index and no position set, unmuted at volume 0.75.
        binding.recyclerView.setPlayerInitializer { _ ->
            Timber.v("Banner Position : Cycle ")
            PlaybackInfo(C.INDEX_UNSET, C.TIME_UNSET, VolumeInfo(false, 0.75f))
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This also fires during the smooth scrolls that nextAdBanner starts, so each step
            // restarts the full delay.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Restart the auto-scroll timer
                mHandler.removeCallbacks(scrollRunnable)
                mHandler.postDelayed(scrollRunnable, adDelay)
            }
        })
    }

    /**
     * Declared after init, but the scroll listener reads it only when a scroll happens, after
     * construction has finished.
     */
    private val scrollRunnable = Runnable {
        Timber.v("Banner ==> Scroller callback")
        // When paused it returns without reposting; resumeBanner schedules it again.
        if (isPaused) return@Runnable
        if (binding.recyclerView.adapter != null && banners.isNotEmpty()) {
            nextAdBanner()
        }
    }

    /**
     * Opens the banner's website through the browser selector activity; nothing happens when the
     * banner or its website is null.
     */
    override fun onClickListener(banner: AdBanner?) {
        banner?.website?.let {
            val uri = Uri.parse(it)
            uri?.let {
                val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
                intent.data = uri
                context.startActivity(intent)
            }
        }
    }

    /**
     * Marks only the playing banner, so nextAdBanner holds on it while its video runs.
     */
    override fun onBannerVideoStart(position: Int) {
        banners.forEach { banner -> banner.isAdVideoPlaying = false }
        banners[position].isAdVideoPlaying = true
    }

    /**
     * Clears every flag and advances at once, without waiting for the timer.
     */
    override fun onBannerVideoFinished(position: Int) {
        Timber.v("Banner ==> onBannerVideoFinished")
        banners.forEach { banner -> banner.isAdVideoPlaying = false }
        banners[position].isAdVideoPlaying = false
        nextAdBanner()
    }

    private var isPaused = false
    /**
     * Only sets the flag: a callback already posted still runs, but it returns early.
     */
    fun pauseBanner() {
        Timber.tag("BannerView").v("Paused")
        isPaused = true
    }

    /**
     * Removing the pending callback first keeps at most one scheduled step, counting the full
     * delay from now.
     */
    fun resumeBanner() {
        Timber.tag("BannerView").v("Resumed")
        isPaused = false
        mHandler.removeCallbacks(scrollRunnable)
        mHandler.postDelayed(scrollRunnable, adDelay)
    }

    /**
     * Stops auto-advance and detaches the adapter so the list drops its item views.
     */
    fun release() {
        Timber.tag("BannerView").v("Released")
        mHandler.removeCallbacks(scrollRunnable)
        binding.recyclerView.adapter = null
        System.gc()
    }

    /**
     * Removing earlier observers before observing again keeps repeated calls from stacking
     * callbacks. If no lifecycle owner is found, no observers are registered, but the request
     * below still runs.
     */
    fun initBanner(viewModel: BannerViewModel) {

        this.bannerViewModel = viewModel
        val lifecycleOwner: LifecycleOwner? = this.findViewTreeLifecycleOwner()

        lifecycleOwner?.let {
            viewModel.isLoading.removeObservers(it)
            viewModel.isLoading.observe(it) { isLoading ->
                binding.loading.visibility =
                    if (isLoading) VISIBLE else GONE
            }

            viewModel.banners.removeObservers(it)
            viewModel.banners.observe(lifecycleOwner) { list ->

                banners = list.toMutableList()
                binding.recyclerView.setHasFixedSize(true)
                // A cache as large as the list keeps every banner's view out of recycling.
                binding.recyclerView.setItemViewCacheSize(list.size)
                // The first banner becomes current; if it is a video, it is marked playing so the
                // timer will not skip it.
                banners.firstOrNull()?.let { banner ->
                    currentPosition = 0
                    banner.isAdVideoPlaying = banner.isVideoAds()
                }

                adapter.banners = banners
                adapter.notifyDataSetChanged()

                // An empty list leaves visibility unchanged and schedules no advance.
                if (list.isNotEmpty()) {

                    visibility = VISIBLE

                    mHandler.postDelayed(scrollRunnable, adDelay)

                }
            }
        }

        val adsConfig = appConfig?.adsConfig
        val showBannerAd = adsConfig?.isActive() == true
        // Ads are requested only when the config is active and home ads are enabled; otherwise the
        // whole view is hidden.
        if (showBannerAd && appConfig?.adsConfig?.enableHomeAd == true) {
            val deviceType = if (DeviceProperties.isTablet(context.resources)) "android-tablet"
            else "android-phone"
            viewModel.getBannerAds(deviceType)
        } else {
            visibility = GONE
        }
    }

    /**
     * Wraps around at the end. With 3 banners and currentPosition 2, the next is 0. Nothing moves
     * while paused, before any banners have arrived, or while the current banner's video is
     * flagged as playing.
     */
    fun nextAdBanner() {
        if (!isPaused && currentPosition != -1) {

            if (banners[currentPosition].isAdVideoPlaying) {
                Timber.v("Banner ==> Video playing.")
            } else {
                Timber.v("Banner ==> Find next ads.")
                if ((currentPosition + 1) >= banners.size) {
                    currentPosition = 0
                } else currentPosition++

                linearLayoutManager?.smoothScrollToPosition(binding.recyclerView, null, this.currentPosition)
                // When the new current banner is a video, the carousel waits for
                // onBannerVideoFinished rather than the timer.
                banners[currentPosition].isAdVideoPlaying = banners[currentPosition].isVideoAds()
            }
        }
    }
}
