/*
 * Fetches channel categories from the remote API and shows each category that has channels as a
 * headed section of a channel grid, with headers spanning the full row. onViewCreated builds the
 * adapter and grid, then calls getRemoteChannels, whose callback either hands the data to
 * loadChannels or shows an error or ends the session. loadChannels stores categories and channels
 * through ChannelRepository and rebuilds the sections. Every use of the shared binding goes
 * through a null-safe call, so a callback arriving with no binding leaves the view alone. Tapping
 * a channel opens the player for it.
 */
package com.syveria.media.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.util.DeviceProperties
import com.syveria.android.sdk.api.SyveriaApiManager
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.model.EpgChannelCategory
import com.syveria.android.sdk.api.model.toApiError
import com.syveria.android.sdk.api.responses.GenresChannelListResponse
import com.syveria.android.sdk.channelsGridPhoneCols
import com.syveria.android.sdk.channelsGridTabletCols
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.modules.repository.ChannelRepository
import com.syveria.android.sdk.utils.GridSpacingItemDecoration
import com.syveria.android.sdk.views.EmptyStateView
import com.syveria.media.R
import com.syveria.media.base.doLogout
import com.syveria.media.databinding.ViewRecyclerListBinding
import com.syveria.media.ui.activity.ChannelPlayerActivity
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChannelListFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroy; each use is null-safe, so it is skipped while
     * the field is null.
     */
    private var _binding: ViewRecyclerListBinding? = null
    private var adapter: SectionedRecyclerViewAdapter? = null
    /**
     * The default of 3 is replaced in onViewCreated before the span lookup below reads it.
     */
    private var columnCount = 3

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ViewRecyclerListBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = SectionedRecyclerViewAdapter()
        // The column count comes from the tablet or phone constant, and that value is reused for
        // the header span and the spacing decoration.
        columnCount = if (DeviceProperties.isTablet(resources)) channelsGridTabletCols else channelsGridPhoneCols
        val gridLayoutManager = GridLayoutManager(context, columnCount)
        // A header takes every span, so it fills its own row, and each channel takes one span.
        // With 3 columns, a header sits alone and its channels follow three to a row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter?.getSectionItemViewType(position)) {
                    SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER -> columnCount
                    else -> {
                        1 //return 1 if its not a header.
                    }
                }
            }
        }

        // spanCount is the columnCount passed to the constructor above.
        if (gridLayoutManager.spanCount != 0) {
            //space between the columns
            _binding?.list?.addItemDecoration(
                GridSpacingItemDecoration(
                    columnCount, 8, false, 0, false
                )
            )
        }
        _binding?.list?.setLayoutManager(gridLayoutManager)
        _binding?.list?.setAdapter(adapter)
        _binding?.list?.recyclerView?.setItemViewCacheSize(10)
        _binding?.list?.showRecycler()

        getRemoteChannels()
    }

    private fun getRemoteChannels() {
        // The progress stays visible until a response or failure path calls showRecycler.
        _binding?.list?.showProgress()

        val api = SyveriaApiManager()
        api.ottCategoryChannels(object : Callback<GenresChannelListResponse> {

            override fun onResponse(
                call: Call<GenresChannelListResponse>,
                response: Response<GenresChannelListResponse>
            ) {
                // Drops a response that arrives after the fragment is detached, because getString
                // below needs an attached fragment.
                if (!isAdded) return
                if (response.isSuccessful) {
                    // A successful response with a null body or null data shows the list and
                    // leaves the existing sections as they are.
                    response.body()?.data?.let { loadChannels(it) } ?: _binding?.list?.showRecycler()
                } else {
                    val errData = response.errorBody()
                    // An empty or non-JSON error body gives an ApiError with no message.
                    val apiErr: ApiError = errData?.string()?.toApiError() ?: ApiError()
                    // An unauthorised response ends the session; any other error response is shown
                    // in place of the progress.
                    if (apiErr.isUnauthorised(response.code())) {
                        doLogout(getString(R.string.error_session_unauthorised))
                    } else {
                        (_binding?.list?.emptyView as? EmptyStateView)?.error(apiErr)
                        _binding?.list?.showRecycler()
                    }
                }
            }

            // A network or parsing failure shows the error with a retry action, and that retry
            // runs the whole request again, including the progress.
            override fun onFailure(call: Call<GenresChannelListResponse>, t: Throwable) {
                (_binding?.list?.emptyView as? EmptyStateView)?.error(ApiError(t)) {
                    getRemoteChannels()
                }
                _binding?.list?.showRecycler()
            }
        })
    }

    /**
     * Clears the sections first, so calling this again replaces the grid instead of appending to
     * it. All categories are synced, but only the channels of categories that have channels are
     * synced. For example, category A with 2 channels and an empty category B give one section,
     * yet both categories are synced.
     */
    private fun loadChannels(sections: List<EpgChannelCategory>) {
        adapter?.removeAllSections()
        ChannelRepository().syncChannelCategories(sections)
        sections.forEach {
            val channels = it.channels
            if (channels.isNullOrEmpty()) return@forEach
            adapter?.addSection(ChannelSection(category = it))
            ChannelRepository().syncChannels(channels)
        }
        // The whole dataset is refreshed because every section was removed and added again.
        adapter?.notifyDataSetChanged()
        _binding?.list?.showRecycler()
    }

    /**
     * Inner, so the click handler can reach the fragment's context. Each section reads its rows
     * straight from its category's channel list.
     */
    private inner class ChannelSection(private val category: EpgChannelCategory) : Section(
        SectionParameters.builder()
            .headerResourceId(R.layout.section)
            .itemResourceId(R.layout.channel_adapter_holder)
            .build()
    ) {
        override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
            return ChannelSectionRowVH(view)
        }

        /**
         * position is the index within this section's channels, not the adapter position.
         */
        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<ImageView>(R.id.ivImageView)
                .loadNetworkImage(category.channels?.get(position)?.channelIcon())
            holder.itemView.findViewById<TextView>(R.id.textTitle).text =
                category.channels?.get(position)?.channelName
            // the lock overlay is shown only for channels without a subscription
            holder.itemView.findViewById<View>(R.id.viewChannelLocked).isVisible =
                category.channels?.get(position)?.subscribed != true

            // The click handler keeps the position from bind time and opens the player with that
            // channel.
            holder.itemView.setOnClickListener {
                ChannelPlayerActivity.startChannel(
                    context, category.channels!![position], false
                )
            }
        }

        override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
            return ChanelSectionHeaderVH(view)
        }

        /**
         * A null channel list counts as no items.
         */
        override fun getContentItemsTotal(): Int {
            return category.channels?.size ?: 0
        }

        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
            super.onBindHeaderViewHolder(holder)
            holder.itemView.findViewById<TextView>(R.id.sectionTitle).text = category.name
        }
    }


    /**
     * Both holders keep no view references, so binding looks views up with findViewById every
     * time.
     */
    class ChanelSectionHeaderVH(view: View) :
        RecyclerView.ViewHolder(view)

    class ChannelSectionRowVH(itemView: View) :
        RecyclerView.ViewHolder(itemView)

}
