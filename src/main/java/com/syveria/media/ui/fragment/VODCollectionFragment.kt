/*
 * Shows a video-on-demand catalogue as a sectioned grid. Each category in a dashboard response
 * becomes one section: a header row that spans the whole grid width, followed by portrait poster
 * tiles. onViewCreated builds the adapter and grid and then calls fetchVideos. fetchVideos
 * requests data only when the user is authorised and a VOD API URL is configured; otherwise it
 * shows an "unavailable" empty state. Successful responses append sections through a Retrofit
 * callback, and failures show an error view with a retry action.
 */
package com.syveria.media.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.DeviceProperties
import com.syveria.android.sdk.api.MovieApiManager
import com.syveria.android.sdk.api.model.ApiError
import com.syveria.android.sdk.api.model.MovieCategory
import com.syveria.android.sdk.api.responses.DashboardHomeResponse
import com.syveria.android.sdk.appConfig
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.modules.repository.SyveriaAuthImplementation
import com.syveria.android.sdk.utils.GridSpacingItemDecoration
import com.syveria.android.sdk.views.EmptyStateView
import com.syveria.media.DashboardActivity
import com.syveria.media.R
import com.syveria.media.databinding.ViewRecyclerListBinding
import com.syveria.media.extentions.emptyState
import com.syveria.media.ui.activity.MediaLibraryDetailActivity
import com.syveria.media.ui.activity.MovieListActivity

import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VODCollectionFragment : AppFragment() {

    private val authImplementation: SyveriaAuthImplementation by inject()
    private var _binding: ViewRecyclerListBinding? = null
    /**
     * Non-null view of _binding, which is set in onCreateView. Reading it while _binding is null
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Created in onViewCreated. The span-size lookup and the network callback reach it only
     * through safe calls.
     */
    private var adapter: SectionedRecyclerViewAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ViewRecyclerListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = SectionedRecyclerViewAdapter()

        val tabletMode = DeviceProperties.isTablet(resources)
        // Tablets get six columns and phones three. Headers take all of them, so each category
        // starts on a fresh row.
        val spanCount = if (tabletMode) 6 else 3

        val layoutManager: GridLayoutManager = GridLayoutManager(context, spanCount).apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Maps the flat adapter position to a view type within its section. With three
                    // columns, a category of five videos lays out as a full-width header, then a
                    // row of three tiles, then a row of two.
                    val type = adapter?.getSectionItemViewType(position)
                    // View type 0 is the section header, which spans the full row
                    return if (type == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) spanCount else 1
                }
            })
        }
        // The grid is built with spanCount of 3 or 6, so the spacing decoration is added with the
        // same column count as the layout.
        if (layoutManager.spanCount != 0) {
            binding.list.addItemDecoration(
                GridSpacingItemDecoration(
                    spanCount,
                    8,
                    false,
                    0,
                    false
                )
            )
        }
        binding.list.setLayoutManager(layoutManager)
        binding.list.adapter = adapter

        // Shows the list before loading starts; fetchVideos then switches it to its progress state
        // when a request is actually sent.
        binding.list.showRecycler()
        fetchVideos()
    }

    fun fetchVideos() {
        val vodApiUrl = appConfig()?.vodSettings?.apiUrl

        // Both an authorised session and a non-empty VOD URL are required. A null or empty URL
        // falls through to the "service unavailable" branch without any network call.
        if (authImplementation.isAuthorised() && !vodApiUrl.isNullOrEmpty()) {
            binding.list.showProgress()
            MovieApiManager().ottMediaDashboard("ott",
                object : Callback<DashboardHomeResponse> {
                    override fun onResponse(
                        call: Call<DashboardHomeResponse>,
                        response: Response<DashboardHomeResponse>
                    ) {
                        if (response.isSuccessful) {
                            // Each category becomes its own section, appended in the order the
                            // response lists them, and the list is told of them. A non-successful
                            // response or a null body adds no sections.
                            response.body()?.data?.forEach { cat ->
                                adapter?.addSection(VODCategorySection(cat))
                            }
                            adapter?.notifyDataSetChanged()
                        }
                        // Runs after every response, successful or not, so the empty view always
                        // carries the "No Media" text and error icon.
                        emptyState(
                            binding.list,
                            "No Media",
                            "No media titles found. Try again later.",
                            R.drawable.ic_error
                        )
                        // Clears any refreshing state and returns from progress to the list so
                        // loaded sections become visible.
                        binding.list.setRefreshing(false)
                        binding.list.showRecycler()
                    }

                    override fun onFailure(call: Call<DashboardHomeResponse>, t: Throwable) {
                        t.printStackTrace()
                        // The empty view is used for errors only if it is an EmptyStateView; any
                        // other type is skipped by the safe cast.
                        val emptyStateView = binding.list.emptyView as? EmptyStateView
                        // The retry action calls fetchVideos again, so the authorisation and URL
                        // checks run anew before another request.
                        emptyStateView?.error(ApiError(t), retryClickListener = {
                            fetchVideos()
                        })
                        binding.list.showRecycler()
                    }
                })
        } else {
            // Attaches the adapter here as well, so the list is bound to it even when no request
            // is made.
            binding.list.adapter = adapter
            emptyState(
                binding.list,
                getString(R.string.video_service_unable_title),
                getString(
                    R.string.video_service_unable_summary
                ),
                R.drawable.ic_error
            )
            binding.list.showRecycler()
        }
    }


    /**
     * Enables the search menu item and sets the title while this screen is in front. Nothing
     * happens if the host is not a DashboardActivity.
     */
    override fun onResume() {
        super.onResume()
        val dashboardActivity = activity as? DashboardActivity
        dashboardActivity?.toggleToolbarMenu(R.id.menuSearch, true)
        dashboardActivity?.setDashboardTitle(getString(R.string.title_vod))
    }

    /**
     * Hides the search menu item again, pairing with the enable call in onResume.
     */
    override fun onPause() {
        super.onPause()
        val dashboardActivity = activity as? DashboardActivity
        dashboardActivity?.toggleToolbarMenu(R.id.menuSearch, false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * One grid section per category, using the shared header layout and a portrait poster tile for
     * each video.
     */
    private class VODCategorySection(
        private val category: MovieCategory
    ) :
        Section(
            SectionParameters.builder()
                .headerResourceId(R.layout.epg_channel_header_vh)
                .itemResourceId(R.layout.media_portrait_holder)
                .build()
        ) {
        override fun getContentItemsTotal(): Int {
            // A null video list counts as zero items, so the section renders its header only.
            return category.videos?.size ?: 0
        }

        override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
            return ChannelSectionRowVH(view)
        }

        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val ivImageView = holder.itemView.findViewById<ImageView>(R.id.ivImageView)
            // Here position is the index within this category's videos, not the adapter-wide
            // position.
            ivImageView.loadNetworkImage(category.videos?.get(position)?.portraitPoster?.thumbUrl)
            val textTitle = holder.itemView.findViewById<TextView>(R.id.textTitle)
            textTitle.text = category.videos?.get(position)?.title ?: ""
            // The listener captures the position bound here; a null video or uuid is passed
            // through to openMediaDetail as null.
            holder.itemView.setOnClickListener {
                val context = it.context
                MediaLibraryDetailActivity.openMediaDetail(
                    context,
                    category.videos?.get(position)?.uuid
                )
            }
        }

        override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
            return ChanelSectionHeaderVH(view)
        }

        override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
            super.onBindHeaderViewHolder(holder)
            val textTitle = holder.itemView.findViewById<TextView>(R.id.textTitle)
            textTitle.text = category.name
            // "See all" appears only when the server-side count exceeds the videos loaded. For
            // example, videosCount 40 with 12 videos shows it, while a null count is treated as 0
            // and hides it.
            val videoCount = category.videosCount ?: 0
            val visibility =
                if ((videoCount) > (category.videos?.size ?: 0)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            holder.itemView.findViewById<View>(R.id.textSeeAll).visibility = visibility
            // Opens the full list for this category by its id and name.
            holder.itemView.findViewById<View>(R.id.textSeeAll).setOnClickListener {
                MovieListActivity.openCategoryMediaListActivity(
                    holder.itemView.context,
                    category.id,
                    category.name
                )
            }
        }
    }

    /**
     * Plain holders; the binding code finds views with findViewById on each bind.
     */
    class ChannelSectionRowVH(view: View) : RecyclerView.ViewHolder(view)
    class ChanelSectionHeaderVH(itemView: View) : RecyclerView.ViewHolder(itemView)
}
