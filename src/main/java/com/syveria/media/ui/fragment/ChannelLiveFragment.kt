/*
 * Hosts a banner above a view switcher with two panes: a channel grid and an EPG guide, each a
 * child fragment. The child fragments are added only on first creation. On resume and pause the
 * banner is resumed or paused, and a DashboardActivity host shows or hides its guide toolbar
 * action. toggleChannelGuide switches between the two panes.
 */
package com.syveria.media.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syveria.media.DashboardActivity
import com.syveria.media.R
import com.syveria.media.banner.BannerViewModel
import com.syveria.media.databinding.ChannelLiveFragmentBinding
import org.koin.android.ext.android.getDefaultScope

@Suppress("unused")
class ChannelLiveFragment : Fragment() {

    /**
     * Gets the banner view model from the Koin default scope the first time it is used.
     */
    private val bannerViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        this.getDefaultScope().get<BannerViewModel>()
    }
    private var _binding: ChannelLiveFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroy.
     */
    private val binding: ChannelLiveFragmentBinding
        get() = _binding!!

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChannelLiveFragmentBinding.inflate(inflater, container, false)
        binding.bannerContainer.initBanner(bannerViewModel)
        return binding.root
    }

    /**
     * When the grid pane is showing, showNext moves to the other pane; otherwise showPrevious
     * moves back.
     */
    fun toggleChannelGuide() {
        if (binding.viewSwitcher.currentView.id == R.id.content_epg_grid) {
            binding.viewSwitcher.showNext()
        } else {
            binding.viewSwitcher.showPrevious()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bannerContainer.initBanner(bannerViewModel)
        // After a state restore, the fragment manager brings back the child fragments itself, so
        // replacing them again would create duplicate instances.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.content_epg_grid, ChannelListFragment()).commit()
            childFragmentManager.beginTransaction()
                .replace(R.id.content_epg_linear, EpgGuideFragment()).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.bannerContainer.resumeBanner()
        (activity as? DashboardActivity)?.setDashboardTitle(getString(R.string.title_dashboard))
        (activity as? DashboardActivity)?.toggleToolbarMenu(R.id.channelEpgGuideAction, true)
    }

    /**
     * Hides the guide action while this fragment is not in front, so the toolbar doesn't offer it
     * over another screen.
     */
    override fun onPause() {
        super.onPause()
        binding.bannerContainer.pauseBanner()
        (activity as? DashboardActivity)?.toggleToolbarMenu(R.id.channelEpgGuideAction, false)
    }
}
