/*
 * Shows the settings screen layout and sets the dashboard title to "Settings" on every resume. It
 * adds no behavior of its own to the inflated views. The binding is valid from onCreateView until
 * onDestroy clears it.
 */
package com.syveria.media.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syveria.media.DashboardActivity
import com.syveria.media.databinding.SettingsDashboardFragmentBinding

class SettingsFragment : Fragment() {

  /**
   * Throws NullPointerException when read outside the window in which _binding is set.
   */
  private val binding get() = _binding!!

  private var _binding: SettingsDashboardFragmentBinding? = null


  override fun onDestroy() {
    super.onDestroy()
    _binding = null
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = SettingsDashboardFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

  }

  /**
   * The title is set here rather than at view creation, so it is restored each time the fragment
   * resumes. The safe cast makes this a no-op under any other host activity.
   */
  override fun onResume() {
    super.onResume()
    (activity as? DashboardActivity)?.setDashboardTitle("Settings")

  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

  }
}
