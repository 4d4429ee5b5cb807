/*
 * Lists the program reminders stored in the Realm database and lets the user open a reminder's
 * channel or remove the reminder. onViewCreated builds the adapter and its two click handlers but
 * does not attach it to the list. refresh, run on every resume and after a removal, reads each
 * stored reminder, turns it into a program, looks up that program's channel, passes the list to
 * the adapter and then attaches the adapter to the list view. Removing a reminder deletes its
 * database record and cancels its alarm by the same notification id, then refreshes.
 */
package com.syveria.media.ui.fragment

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.syveria.android.sdk.api.RealmController
import com.syveria.android.sdk.api.model.EpgChannelProgram
import com.syveria.android.sdk.api.model.db.EpgChannelProgramDio
import com.syveria.android.sdk.modules.repository.ChannelRepository
import com.syveria.media.DashboardActivity
import com.syveria.media.R
import com.syveria.media.databinding.ChannelReminderFragmentBinding
import com.syveria.media.extentions.emptyState
import com.syveria.media.ui.activity.ChannelPlayerActivity
import com.syveria.media.ui.adapter.ProgramListAdapter
import com.syveria.media.ui.listeners.OnItemClickListener
import com.syveria.media.ui.utils.NotificationHelper

class ChannelReminderFragment : Fragment() {
    private var _binding: ChannelReminderFragmentBinding? = null
    /**
     * Throws if read while _binding is null, which is before onCreateView or after onDestroy.
     */
    private val binding get() = _binding!!
    private var adapter: ProgramListAdapter? = null

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChannelReminderFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On every view, also one recreated with saved state, as refresh() sets this adapter on it.
        binding.recyclerView.list.setLayoutManager(LinearLayoutManager(context))
        adapter = ProgramListAdapter()
        adapter?.isScheduleList = true
        // The bell action asks for confirmation first. On Confirm, the record and its alarm are
        // both removed by notificationId so they stay paired, and the list is reloaded so the
        // removed program disappears.
        adapter?.onNotificationClickListener = object : OnItemClickListener<EpgChannelProgram> {
            override fun onClickListener(t: EpgChannelProgram?) {
                AlertDialog.Builder(context)
                    .setTitle("Unset Reminder")
                    .setMessage("You want to unset the reminder for this program?")
                    .setPositiveButton("Confirm") { _, _ ->
                        RealmController.getInstance()?.deleteProgramReminder(t!!.notificationId)
                        NotificationHelper.cancelAlarmRTC(requireContext(), t!!.notificationId)
                        refresh()
                    }
                    .setNegativeButton("Cancel", null)
                    .create().show()
            }
        }
        adapter?.onProgramClickListener = object : OnItemClickListener<EpgChannelProgram> {
            override fun onClickListener(t: EpgChannelProgram?) {
                // Tapping the program row opens the player by channel id rather than opening the
                // program itself.
                ChannelPlayerActivity.startChannelByID(context, t?.channelId, false)
            }
        }
    }

    private fun refresh() {
        val channelRepository = ChannelRepository()
        // Every stored reminder is read, with no filter or sort. If the controller or its realm is
        // null, nothing is read and the list stays empty.
        val listReminders = RealmController.getInstance()?.realm?.where(EpgChannelProgramDio::class.java)?.findAll()
        val list = mutableListOf<EpgChannelProgram>()
        listReminders?.forEach {
            val program = it.toChannelProgram()
            // Each program gets its channel from a repository lookup by channelId. A new
            // repository is created on each refresh.
            program.epgChannel = channelRepository.findChannelByID(program.channelId)
            list.add(program)
        }
        adapter?.setList(list)
        emptyState(binding.recyclerView.list, "No Reminders", "Your schedule program reminder will appear here.", R.drawable.empty_data)
        binding.recyclerView.list.adapter = adapter
        binding.recyclerView.list.showRecycler()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume means reminders added on other screens show up when the user
        // returns here.
        refresh()
        (activity as? DashboardActivity)?.setDashboardTitle("Reminders")
    }
}
