/*
 * Shows MediaLibrary items as portrait poster tiles with a title, and opens the detail screen for
 * the tapped item's uuid. The list is private and changes only through addAll, setList and
 * clearList, each of which sends the change notification that matches its edit.
 */
package com.syveria.media.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.api.model.MediaLibrary
import com.syveria.android.sdk.extentions.loadMoviePoster
import com.syveria.media.databinding.MediaGridPortraitHolderBinding
import com.syveria.media.ui.activity.MediaLibraryDetailActivity

class MovieGridListAdapter : RecyclerView.Adapter<MovieGridListAdapter.MoviePortraitHolder>() {

    private var items: MutableList<MediaLibrary> = arrayListOf()

    /**
     * New items are appended, and the insert is reported from the old end. For example, 10
     * existing items plus 5 new ones gives notifyItemRangeInserted(10, 5).
     */
    fun addAll(items: List<MediaLibrary>) {
        val size = this.items.size
        this.items.addAll(items)
        this.notifyItemRangeInserted(size, items.size)
    }

    /**
     * The items are copied into a new mutable list, so later edits by the caller don't reach the
     * adapter, and the whole list is redrawn.
     */
    fun setList(items: List<MediaLibrary>) {
        this.items = items.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoviePortraitHolder {
        val binding = MediaGridPortraitHolderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MoviePortraitHolder(binding)
    }

    override fun onBindViewHolder(holder: MoviePortraitHolder, position: Int) {
        holder.bindHolder(items[position])
        // The uuid is looked up by the position at click time, so shifted rows open the right
        // item.
        holder.itemView.setOnClickListener {
            MediaLibraryDetailActivity.openMediaDetail(
                holder.itemView.context,
                items[holder.bindingAdapterPosition].uuid
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


    class MoviePortraitHolder(private val binding: MediaGridPortraitHolderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindHolder(mediaLibrary: MediaLibrary) {
            // When portraitPoster is null, null is passed through as the poster address.
            binding.ivImageView.loadMoviePoster(mediaLibrary.portraitPoster?.thumbUrl)
            binding.textTitle.text = mediaLibrary.title

        }
    }

    /**
     * The size is captured before clearing, so 8 items give notifyItemRangeRemoved(0, 8), and an
     * empty list reports a range of 0.
     */
    fun clearList() {
        val size = items.size
        items.clear()
        notifyItemRangeRemoved(0, size)
    }
}
