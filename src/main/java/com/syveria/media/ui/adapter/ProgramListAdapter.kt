/*
 * Shows EPG channel programs in a RecyclerView. Each row gets the program's title, content and
 * display time, plus a reminder icon. The adapter keeps its own mutable copy of the list. setList
 * swaps that copy silently, while setListUpdate and clear also redraw every row. With adapterType
 * at 1, every row is a ProgramVH; ChannelProgramVH rows receive no binding. Click callbacks
 * resolve the program from the holder's position at click time.
 */
package com.syveria.media.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syveria.android.sdk.api.RealmController
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.EpgChannelProgram
import com.syveria.media.R
import com.syveria.media.ui.listeners.OnItemClickListener

class ProgramListAdapter : RecyclerView.Adapter<ProgramListAdapter.BaseProgramHolder>() {

    var onProgramClickListener: OnItemClickListener<EpgChannelProgram>? = null

    var onNotificationClickListener: OnItemClickListener<EpgChannelProgram>? = null
    /**
     * When true, every row shows the filled reminder icon and gets a row click handler. When
     * false, reminder state is queried from RealmController on each bind and no row click handler
     * is set.
     */
    var isScheduleList: Boolean = false

    private var list: MutableList<EpgChannelProgram> = mutableListOf()

    // View type 1 creates ProgramVH, any other value ChannelProgramVH
    private var adapterType = 1
    private var user: EpgChannel? = null

    /**
     * Copies the input, so later changes to the caller's list do not reach the adapter. No notify
     * call is made, so rows already on screen are not redrawn.
     */
    fun setList(list: List<EpgChannelProgram>) {
        this.list = list.toMutableList()
    }

    fun setListUpdate(list: List<EpgChannelProgram>) {
        this.list = list.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProgramHolder {
        // Both branches inflate the same layout; only the holder class differs.
        return if (viewType == 1) {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.epg_channel_program_vh, parent, false)
            ProgramVH(view)
        } else {
            val view: View =
                LayoutInflater.from(parent.context).inflate(R.layout.epg_channel_program_vh, parent, false)
            ChannelProgramVH(view)
        }
    }

    /**
     * Returns the same value for every position, so all rows share one view type and one holder
     * pool.
     */
    override fun getItemViewType(position: Int): Int {
        return adapterType
    }

    override fun onBindViewHolder(holder: BaseProgramHolder, position: Int) {
        when (holder) {
            is ProgramVH -> {
                holder.bindData(list[position])
                if (isScheduleList) {
                    holder.itemView.setOnClickListener {
                        // bindingAdapterPosition is read when the click happens, so a row that
                        // moved after binding still reports the program it now shows.
                        onProgramClickListener?.onClickListener(list[holder.bindingAdapterPosition])
                    }
                    holder.btnNotification.setImageResource(R.drawable.ic_scheduled_filled)
                } else {
                    // The == true comparison turns a null RealmController instance into not
                    // scheduled, which shows the outlined icon.
                    val isScheduleItem = RealmController.getInstance()?.isProgramReminderSet(
                        list[position].toChannelProgramDio()
                    ) == true
                    if (isScheduleItem) {
                        holder.btnNotification.setImageResource(R.drawable.ic_scheduled_filled)
                    } else {
                        holder.btnNotification.setImageResource(R.drawable.ic_scheduled_outlined)
                    }
                }

                // Only checked at bind time, so rows bound before the listener is assigned get no
                // notification click until they are bound again.
                if (onNotificationClickListener != null) {
                    holder.btnNotification.setOnClickListener {
                        onNotificationClickListener?.onClickListener(list[holder.bindingAdapterPosition])
                    }
                }
            }

            else -> {}
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Empties the adapter's own copy only; the list passed to setList or setListUpdate is
     * untouched.
     */
    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }


    /**
     * Common parent that lets onCreateViewHolder return either holder type.
     */
    abstract class BaseProgramHolder(view: View) : RecyclerView.ViewHolder(view)

    class ProgramVH(view: View) : BaseProgramHolder(view) {
        var textProgramDetail: TextView = itemView.findViewById(R.id.textProgramDetail)
        var textProgramDuration: TextView = itemView.findViewById(R.id.textProgramDuration)
        var textProgramName: TextView = itemView.findViewById(R.id.textProgramName)
        var ivProgramImageView: ImageView = itemView.findViewById(R.id.ivProgramImageView)
        var btnNotification: ImageView = itemView.findViewById(R.id.btnNotification)
        var btnTickets: TextView = itemView.findViewById(R.id.btnTickets)


        /**
         * Sets only the three text views; the image and tickets views are not touched here.
         */
        fun bindData(epgChannelProgram: EpgChannelProgram) {
            textProgramDetail.text = epgChannelProgram.content
            textProgramName.text = epgChannelProgram.title
            textProgramDuration.text = epgChannelProgram.programDisplayTime()


        }


    }


    class ChannelProgramVH(view: View) : BaseProgramHolder(view) {
        var textProgramDetail: TextView = itemView.findViewById(R.id.textProgramDetail)
        var textProgramDuration: TextView = itemView.findViewById(R.id.textProgramDuration)
        var textProgramName: TextView = itemView.findViewById(R.id.textProgramName)
        var ivProgramImageView: ImageView = itemView.findViewById(R.id.ivProgramImageView)
        var btnNotification: ImageView = itemView.findViewById(R.id.btnNotification)
        var btnTickets: TextView = itemView.findViewById(R.id.btnTickets)

    }


}
