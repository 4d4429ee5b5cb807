/*
 * Shows the user's favorite channels in a list and opens the channel player when one is tapped.
 * onCreateView inflates the layout through view binding, and onViewCreated builds the list, its
 * empty state and a fresh adapter. onResume reloads the favorites from ChannelRepository each time
 * the fragment returns to the foreground, so changes made elsewhere show up on return. The adapter
 * field joins these steps: onResume fills whichever adapter the latest view creation made.
 */
package com.syveria.media.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.modules.repository.ChannelRepository
import com.syveria.media.DashboardActivity
import com.syveria.media.R
import com.syveria.media.databinding.ChannelFavoritesFragmentBinding
import com.syveria.media.extentions.emptyState
import com.syveria.media.ui.activity.ChannelPlayerActivity
import com.syveria.media.ui.adapter.ChannelListAdapter
import com.syveria.media.ui.listeners.OnItemClickListener

class FavoriteChannelFragment : Fragment() {

  /**
   * Throws NullPointerException if used while _binding is null, that is before onCreateView or
   * after onDestroy.
   */
  private val binding get() = _binding!!

  private var _binding: ChannelFavoritesFragmentBinding? = null
  private var adapter: ChannelListAdapter? = null


  override fun onDestroy() {
    super.onDestroy()
    // Dropping the reference lets the inflated views be collected once the fragment is destroyed.
    _binding = null
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = ChannelFavoritesFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The adapter and list are set up on every view, also one recreated with saved state, so that
    // onResume has an adapter to fill.
    val layoutManager = LinearLayoutManager(context)
    binding.recyclerView.list.setLayoutManager(layoutManager)
    adapter = ChannelListAdapter(false, object : OnItemClickListener<EpgChannel> {
      override fun onClickListener(t: EpgChannel?) {
        // The tapped channel is passed on exactly as given, null included.
        ChannelPlayerActivity.startChannel(context, t, true)
      }
    })
    emptyState(
      binding.recyclerView.list, "No Favorites",
      "Your favorite channels will appear here.", R.drawable.empty_data
    )
    binding.recyclerView.list.adapter = adapter
    binding.recyclerView.list.showRecycler()
  }

  override fun onResume() {
    super.onResume()
    (activity as? DashboardActivity)?.setDashboardTitle("Favorites")

    // A new repository is made on every resume, and favoriteChannels is read directly on the main
    // thread before the list is updated.
    val channelRepository = ChannelRepository();

    val channels = channelRepository.favoriteChannels()

    adapter?.channels = channels
    // The whole list is redrawn because the new channels are not diffed against the old ones.
    adapter?.notifyDataSetChanged()


  }
}
