/*
 * Feeds a horizontal list of ad banners to a RecyclerView. Each banner gets one of two holders: a
 * video holder when the banner is a video ad, or an image holder otherwise. Both holders load the
 * thumbnail and show a "current / total" counter. Clicks and video events go to the shared
 * listener. Through CacheManager, the banner object itself is the key for its list position.
 */
package com.syveria.media.banner

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.api.model.AdBanner
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.media.R
import im.ene.toro.CacheManager

class BannerListAdapter : RecyclerView.Adapter<BannerVH>(), CacheManager {
    var banners = listOf<AdBanner>()
    var listener: BannerItemClickListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BannerVH {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        // View type 2 is a video banner, 1 an image banner
        return if (viewType == 2) {
            val view = layoutInflater.inflate(R.layout.banner_video_vh, viewGroup, false)
            BannerVideoVH(view)
        } else {
            val view = layoutInflater.inflate(R.layout.banner_image_vh, viewGroup, false)
            BannerVH(view)
        }
    }

    /**
     * Must agree with onCreateViewHolder: 2 gives a BannerVideoVH and 1 gives a plain BannerVH.
     */
    override fun getItemViewType(position: Int): Int {
        val banner = banners[position]
        return if (banner.isVideoAds()) 2 else 1
    }

    override fun onBindViewHolder(bannerVH: BannerVH, i: Int) {
        // Looks up bindingAdapterPosition when the click happens, not the bound index i, so the
        // click reports the holder's current item.
        bannerVH.itemView.setOnClickListener { listener?.onClickListener(banners[bannerVH.bindingAdapterPosition]) }
        // For example, the first of three banners shows "1 / 3".
        bannerVH.textPosition.text = String.format("%d / %d", i + 1, banners.size)
        if (bannerVH is BannerVideoVH) {
            // The video holder gets the listener, banner and media Uri, so it can report playback
            // events for its own banner.
            bannerVH.listener = listener
            bannerVH.ivImageView.loadNetworkImage(banners[i].adThumbnail)
            bannerVH.banner = banners[i]
            bannerVH.mediaUri = Uri.parse(banners[i].getAdMediaUrl())
        } else {
            bannerVH.ivImageView.loadNetworkImage(banners[i].adThumbnail)
        }
    }

    /**
     * Only video holders have cleanup to run when recycled.
     */
    override fun onViewRecycled(holder: BannerVH) {
        if (holder is BannerVideoVH) holder.onRecycled()
    }

    override fun getItemCount(): Int {
        return banners.size
    }

    /**
     * The key is the AdBanner itself, so lookups back from a key depend on AdBanner equality.
     */
    override fun getKeyForOrder(order: Int): Any {
        return banners[order]
    }

    /**
     * Returns null for keys that are not banners, and -1 from indexOf when the banner is no longer
     * in the list.
     */
    override fun getOrderForKey(key: Any): Int? {
        return if (key is AdBanner) {
            banners.indexOf(key)
        } else null
    }
}
