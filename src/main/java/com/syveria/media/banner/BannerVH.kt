/*
 * Finds the picture and the position label once per cell, so binding a banner needs no view
 * lookups.
 */
package com.syveria.media.banner

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syveria.media.R

/**
 * Image banner cell: the banner picture and its "i / n" position. BannerVideoVH builds on it.
 */
open class BannerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val ivImageView: ImageView = itemView.findViewById(R.id.ivImageView)
    val textPosition: TextView = itemView.findViewById(R.id.textPosition)
}
