/*
 * Shows EpgChannel entries as rows with an icon, a name and, where the layout has a field for it,
 * the channel number, and passes taps to the listener with the tapped channel. One layout is used
 * for every row, chosen by isHorizontal. The public channels list is read directly by binding and
 * counting, so assigning it sends no change notification on its own.
 */
package com.syveria.media.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.media.R
import com.syveria.media.ui.listeners.OnItemClickListener

class ChannelListAdapter(private val isHorizontal: Boolean = true, private val listener : OnItemClickListener<EpgChannel> ) : RecyclerView.Adapter<ChannelListAdapter.ChannelVH>() {

    /**
     * Starts empty, so the item count is 0 until a list is assigned.
     */
    var channels: List<EpgChannel> = arrayListOf()

    class ChannelVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivImageView: ImageView
        var textName: TextView
        // This is nullable because findViewById returns null when the inflated layout has no
        // textChannelNo view, and binding then skips the number.
        var textChannelNo: TextView?

        init {
            ivImageView = itemView.findViewById(R.id.ivImageView)
            textName = itemView.findViewById(R.id.textName)
            textChannelNo = itemView.findViewById(R.id.textChannelNo)
        }
    }


    /**
     * viewType is ignored, so every row uses the layout picked by isHorizontal.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelVH {
        val view: View
        var holder: ChannelVH? = null
        if (isHorizontal) {
            view =
                LayoutInflater.from(parent.context).inflate(R.layout.channel_adapter_holder, parent, false)
            holder = ChannelVH(view)
        } else {
            view =
                LayoutInflater.from(parent.context).inflate(R.layout.channel_adapter_holder_verticle, parent, false)
            holder = ChannelVH(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ChannelVH, position: Int) {
        holder.ivImageView.loadNetworkImage(channels[position].channelIcon())
        holder.textName.text = channels[position].channelName
        // For example, channelNo 12 is shown as "Channel No. 12".
        holder.textChannelNo?.let { it.text =  String.format( "Channel No. %d", channels[position].channelNo) }
        // The position is read when the click happens, so a row that has moved still reports its
        // current channel.
        holder.itemView.setOnClickListener(){
            listener.onClickListener(channels[holder.bindingAdapterPosition])
        }
    }

    override fun getItemCount(): Int {
        return channels.size
    }
}
