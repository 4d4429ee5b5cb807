/*
 * Fills a SuperRecyclerView's empty-state layout with a title, a message and an optional image,
 * and converts between dp and pixels using the screen density.
 */
@file:JvmName("ExFragmentKt")

package com.syveria.media.extentions

import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.media.R

fun emptyState(recyclerView: SuperRecyclerView?, title: String?, message: String?, drawableRes: Int) {
    emptyStateView(recyclerView?.emptyView, title, message, null)
    // The drawable is looked up from the recycler view itself, not from its empty view.
    val mImageEmpty = recyclerView?.findViewById<ImageView>(R.id.ivImageViewEmpty)
    mImageEmpty?.visibility = View.VISIBLE
    mImageEmpty?.setImageResource(drawableRes)
}

fun emptyState(recyclerView: SuperRecyclerView?, title: String?, message: String?) {
    emptyStateView(recyclerView?.emptyView, title, message, null)
}

fun emptyStateView(view: View?, title: String?, message: String?, image: String?) {
    // The view must be non-null and must contain the title and description views, because the cast
    // and the !! below throw otherwise.
    view?.findViewById<View>(R.id.emptyStateView)
        ?.visibility = View.VISIBLE
    (view?.findViewById<View>(R.id.textEmptyTitle) as TextView)
        .text = title
    view!!.findViewById<TextView>(R.id.textEmptyDescription)
        .text = message
    // A null image leaves the image view as it was. Otherwise the view is shown and the image is
    // loaded as a network image.
    if (image != null) {
        val imageView = view.findViewById<ImageView>(R.id.ivImageViewEmpty)
        imageView.visibility = View.VISIBLE
        imageView.loadNetworkImage(image)
    }
}

fun convertDpToPixel(dp: Float, resources: Resources): Float {
    val metrics = resources.displayMetrics
    // The density factor is densityDpi divided by DENSITY_DEFAULT (160). At 480 dpi the factor is
    // 3, so 10 dp becomes 30 px.
    return dp * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun convertPixelsToDp(px: Float, resources: Resources): Float {
    val metrics = resources.displayMetrics
    // This is the inverse: at 480 dpi, 30 px becomes 10 dp.
    return px / (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}
