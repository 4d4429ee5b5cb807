/*
 * A FrameLayout that inflates its binding layout as its own child when constructed, keeps the view
 * model handed to initBanner, and takes the banner click and video callbacks as a
 * BannerItemClickListener.
 */
package com.syveria.media.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syveria.android.sdk.api.model.AdBanner
import com.syveria.media.databinding.BannerAdViewBinding

class BannerAdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BannerItemClickListener {

    /**
     * Passing this as the parent with attachToRoot true adds the inflated layout as a child of
     * this view.
     */
    private val binding = BannerAdViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var bannerViewModel: BannerViewModel? = null

    /**
     * Only stores the reference and registers no observers.
     */
    fun initBanner(viewModel: BannerViewModel) {
        this.bannerViewModel = viewModel
    }

    override fun onClickListener(banner: AdBanner?) {

    }

    override fun onBannerVideoStart(position: Int) {

    }

    override fun onBannerVideoFinished(position: Int) {

    }

}
