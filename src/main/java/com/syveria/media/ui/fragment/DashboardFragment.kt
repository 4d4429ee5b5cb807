/*
 * Hosts the dashboard's bottom navigation and ties both it and the activity's action bar to the
 * navigation controller found on the activity. The five destinations given to the app-bar
 * configuration count as top level, so none of them shows an up arrow. There is no openable
 * drawer, and the fallback for navigate up returns false. toggleChannelListFragment goes through
 * this fragment's primary navigation fragment to the destination on screen and forwards the toggle
 * only when that destination is a ChannelLiveFragment.
 */
package com.syveria.media.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.syveria.media.R
import com.syveria.media.databinding.DashboardFragmentBinding

class DashboardFragment : Fragment() {
    private var _binding: DashboardFragmentBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DashboardFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun toggleChannelListFragment() {
        (childFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager.primaryNavigationFragment?.let {
            if (it is ChannelLiveFragment) {
                it.toggleChannelGuide()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navView: BottomNavigationView = binding.navView

        // The controller is looked up through the activity's view by id, not through this
        // fragment's child fragment manager. It is null only when the fragment has no activity.
        val navController = activity?.findNavController(R.id.nav_host_dashboard_fragment)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.navigation_channels, R.id.navigation_media, R.id.navigation_reminders, R.id.navigation_favorite_channels, R.id.navigation_settings_fragment
            )).setOpenableLayout(null).setFallbackOnNavigateUpListener { false }.build()

        // The action bar setup needs the host activity to be an AppCompatActivity. Otherwise the
        // cast throws.
        if (navController != null) {
            (requireActivity() as AppCompatActivity).setupActionBarWithNavController(navController, appBarConfiguration)
            navView.setupWithNavController(navController)
        }
    }
}
