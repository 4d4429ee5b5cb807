/*
 * Plays one live TV channel and its programme guide, and lets the user step to the next or
 * previous channel, star favourites, set programme reminders and see ad banners pushed by local
 * broadcast. The launch extras give a channel or an id to the view model, and its LiveData drives
 * the screen. loadingChannel clears the old state, currentChannel reloads the player, asks for the
 * guide and arms a re-authorisation timer, and channelEpgList builds one tab per guide group. Each
 * timer is a Message posted to ChannelUiHandler, and scheduledChannelAuthorised re-arms it.
 * onDestroy drops pending timers and the ad receiver.
 */
package com.syveria.media.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syveria.android.sdk.adPlacementCodeChannelLive
import com.syveria.android.sdk.appConfig
import com.syveria.android.sdk.api.RealmController
import com.syveria.android.sdk.api.model.AdBanner
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.EpgChannelProgram
import com.syveria.android.sdk.api.model.PlaybackType
import com.syveria.android.sdk.channelPlaybackAuthToken
import com.syveria.android.sdk.channelScheduleAuthIntervalMin
import com.syveria.android.sdk.extentions.loadNetworkImage
import com.syveria.android.sdk.player.PlayBundle
import com.syveria.android.sdk.player.PlayerConfig
import com.syveria.android.sdk.player.listeners.SyveriaPlayerListener
import com.syveria.media.R
import com.syveria.media.base.AppCoreActivity
import com.syveria.media.databinding.ChannelPlayerActivityBinding
import com.syveria.media.extentions.emptyState
import com.syveria.media.ui.adapter.ProgramListAdapter
import com.syveria.media.ui.listeners.OnItemClickListener
import com.syveria.media.ui.utils.NotificationHelper
import com.syveria.media.ui.viewmodels.ChannelPlayViewModel
import com.syveria.media.views.player.ChannelUiHandler
import com.syveria.media.views.player.closeFullscreenDialog
import com.syveria.media.views.player.initPlayerController
import com.syveria.media.views.player.openFullscreenDialog
import com.syveria.media.views.player.updateControlView
import java.io.Serializable
import java.lang.reflect.Type
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * The activity is also the player's listener: it is passed to initPlayerBundle and
 * initPlayerController, which send next/previous swipes and ad callbacks back to the overrides
 * near the end.
 */
class ChannelPlayerActivity : AppCoreActivity(), SyveriaPlayerListener {
    private val channelPlayViewModel: ChannelPlayViewModel by inject()
    /**
     * Nullable, and every use goes through ?., so a call that runs before onCreate inflates it, or
     * after it is gone, does nothing.
     */
    private var binding: ChannelPlayerActivityBinding? = null
    /**
     * One adapter for the whole screen: tab selection refills it, and the reminder flows refresh
     * it so their bell state redraws.
     */
    private val programListAdapter = ProgramListAdapter()
    /**
     * Created in onCreate; it carries the delayed authorisation messages sent by
     * afterChannelChange and scheduledChannelAuthorised.
     */
    private var mUiUpdateHandler: ChannelUiHandler? = null

    companion object {
        /**
         * Sends the whole channel as JSON under "channel", which onCreate parses back.
         * REORDER_TO_FRONT brings a running instance forward instead of stacking a new one. The
         * context must be a FragmentActivity, because the transition override after startActivity
         * casts it.
         */
        fun startChannel(context: Context?, channel: EpgChannel?, isFavoriteChannels: Boolean) {
            val i = Intent(context, ChannelPlayerActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            i.putExtra("channel", Gson().toJson(channel))
            i.putExtra("isFavoriteChannels", isFavoriteChannels)
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context?.startActivity(i)
            (context as FragmentActivity).overridePendingTransition(0, 0)
        }

        /**
         * Sends only the id under "channel_id", so onCreate fetches every detail from the API and
         * starts with an empty title.
         */
        fun startChannelByID(context: Context?, channel_id: Int?, isFavoriteChannels: Boolean) {
            val i = Intent(context, ChannelPlayerActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            i.putExtra("channel_id", channel_id as Serializable?)
            i.putExtra("isFavoriteChannels", isFavoriteChannels)
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context?.startActivity(i)
            (context as FragmentActivity).overridePendingTransition(0, 0)
        }
    }

    /**
     * The binding must exist before initUi, whose observers and setup all touch it. The LiveData
     * observers only deliver once the activity is started, so isFavoriteChannels and the fetch are
     * in place before any channel callback runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChannelPlayerActivityBinding.inflate(layoutInflater)
        setContentView(binding?.rootView)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }

        mUiUpdateHandler = ChannelUiHandler(this@ChannelPlayerActivity)

        initUi()

        // Chooses which list onNextCalled and onPreviousCalled step through, the favourites or all
        // channels.
        isFavoriteChannels = (intent.extras?.getBoolean("isFavoriteChannels", false) == true)

        if (intent.extras != null) {
            // When both extras are present, the JSON channel takes precedence over the bare id.
            if (intent.hasExtra("channel")) {
                val gson = Gson()
                val sType: Type? = object : TypeToken<EpgChannel>() {}.type
                val channel: EpgChannel? =
                    gson.fromJson(intent.extras?.getString("channel"), sType)
                // The title shows at once from the passed JSON, before the remote copy arrives and
                // updateChannelUI sets it again.
                title= channel?.channelName

                if (channel != null) {
                    // Only the id of the passed channel is used; the fresh details come back
                    // through currentChannel.
                    channelPlayViewModel.getRemoteChannel(channel.channelID)
                }

            } else if (intent.hasExtra("channel_id")) {
                // retrieve channel details from api
                title = ""
                val channelId = intent.extras?.getInt("channel_id")
                channelId?.let {
                    channelPlayViewModel.getRemoteChannel(channelId)
                }
            }
        }

    }

    /**
     * False unless the launch intent set it; it is read only by the next/previous handlers.
     */
    private var isFavoriteChannels = false

    private fun initUi() {
        // true stops the player and clears the tabs and list before the new channel arrives; both
        // values drive the player's loading indicator.
        channelPlayViewModel.loadingChannel.observe(this) {
            if (it) {
                beforeChannelChange()
            }
            binding?.syveriaPlayerView?.setLoading(it)
        }

        channelPlayViewModel.currentChannel.observe(this) { channel ->
            Timber.v("Channel Changed : ${channel.channelName}")
            afterChannelChange(channel)
        }
        // One tab per guide group, tagged with its index, so a tab's position matches the index
        // into getChannelEpgGroups() that onTabSelected reads.
        channelPlayViewModel.channelEpgList.observe(this) { epgProgramGroupList ->
            epgProgramGroupList.forEachIndexed { index, group ->
                binding?.tabLayout?.newTab()?.setTag(index)?.setText(group.title)?.let { t ->
                    binding?.tabLayout?.addTab(t)
                }
            }
            // Selecting tab 0 fills the list through onTabSelected. An empty guide instead empties
            // the adapter and shows the "No Data" state.
            if (epgProgramGroupList.isNotEmpty()) {
                binding?.tabLayout?.getTabAt(0)?.select()
            } else {
                programListAdapter.setListUpdate(emptyList())
                emptyState(
                    binding?.recyclerView?.list,
                    "No Data",
                    "Unable to find channel epg data."
                )
            }
            binding?.recyclerView?.list?.showRecycler()
        }
        // An unauthorised response logs the user out. Any other error still refreshes the header
        // when its data holds channel JSON, and then goes to the player view to display.
        channelPlayViewModel.apiError.observe(this) { error ->
            if (error?.isUnauthorised(error.httpResponseCode) == true) {
                doLogOut(getString(R.string.error_session_unauthorised))
            } else {
                error?.data?.let {
                    val channel = Gson().fromJson(it, EpgChannel::class.java)
                    updateChannelUI(channel)
                }
                binding?.syveriaPlayerView?.apiError(error)
            }
        }

        binding?.recyclerView?.list?.setLayoutManager(LinearLayoutManager(this))
        binding?.recyclerView?.list?.adapter = programListAdapter
        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                programListAdapter.clear()
                // The tab's position indexes getChannelEpgGroups(), the current EPG list. A null list
                // or an out-of-range position leaves the list empty.
                if (channelPlayViewModel.getChannelEpgGroups() == null) {
                    programListAdapter.notifyDataSetChanged()
                    return
                }
                // The null check above lets the !! through. Example: 3 groups and tab position 2
                // loads group 2, while position 3 leaves the list empty.
                if (channelPlayViewModel.getChannelEpgGroups()?.size!! > tab.position) {
                    val programs =
                        channelPlayViewModel.getChannelEpgGroups()!![tab.position].programs
                    if (programs != null) {
                        // The adapter was cleared at the top of this method, so the inserted range
                        // starts at 0. For example, 5 programs insert rows 0 to 4.
                        programListAdapter.setList(programs)
                        programListAdapter.notifyItemRangeInserted(0, programs.size)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Ads need both a non-empty ad host and enableChannelAd set to true; a missing config
        // gives false.
        val adsEnabled = !appConfig()?.adsConfig?.host.isNullOrEmpty() && appConfig()?.adsConfig?.enableChannelAd == true
        // A live player with next/previous navigation and no timeline. The navigation controls
        // reach onNextCalled and onPreviousCalled.
        val playBundle = PlayBundle()
            .setPlayerConfig(
                PlayerConfig().apply {
                    isLivePlayer = true
                    adPlacementCode = adPlacementCodeChannelLive
                    adPlatform = "ott"
                    this.isAdsEnabled = adsEnabled
                    playerControlNavigation = true
                    playerControlTimeline = false
                    useController = true
                }
            )
            .setSwipeDetection(true)
            .setPlaybackType(PlaybackType.CHANNEL_LIVE)
            .build()

        binding?.syveriaPlayerView?.initPlayerBundle(
            this,
            playBundle,
            this
        )
        // Runs on a later main-loop pass, after initPlayerBundle, then finds the channel
        // controller layout inside the player view and wires it to this activity.
        binding?.syveriaPlayerView?.post {
            binding?.syveriaPlayerView?.playerControlView =
                binding?.syveriaPlayerView?.findViewById(
                    R.id.exoChannelController
                )
            binding?.syveriaPlayerView?.initPlayerController(
                binding?.syveriaPlayerView?.playerControlView,
                this
            )

        }

        // The bell on a programme row opens either the unset dialog or the reminder offsets; see
        // handleProgramReminder.
        programListAdapter.onNotificationClickListener = object :
            OnItemClickListener<EpgChannelProgram> {
            override fun onClickListener(program: EpgChannelProgram?) {
                program?.let { handleProgramReminder(it) }
            }
        }

        // Registered once here and unregistered in onDestroy. The same string is the action and
        // the extra key that channelAdReceiver reads.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            channelAdReceiver, IntentFilter("MQTT_AD_CHANNEL_LSHAPE")
        )
    }
    // Renew Channel Authentication Here
    fun scheduledChannelAuthorised(channel_id: Int?) {
        // A message for a channel that is no longer current does not authenticate. Example: a
        // timer for channel 7 arriving while 9 plays skips the call but still arms a new timer for
        // 9.
        if (channelPlayViewModel.currentChannel.value?.channelID == channel_id) {
            channelPlayViewModel.authenticateChannel()
        }
        // The timer is rescheduled for whichever channel is current; a channel change replaces the
        // pending one (afterChannelChange), so one chain runs.
        val currentChannel = channelPlayViewModel.currentChannel.value
        if (currentChannel != null) {
            val updateTickerMsg = Message()
            // Uses the same message code and "channel_id" key as afterChannelChange. Both senders
            // must stay in step with what ChannelUiHandler reads.
            updateTickerMsg.what = channelPlaybackAuthToken
            val bundle = Bundle()
            bundle.putInt("channel_id", currentChannel.channelID)
            updateTickerMsg.data = bundle
            mUiUpdateHandler?.sendMessageDelayed(
                updateTickerMsg,
                TimeUnit.MINUTES.toMillis(channelScheduleAuthIntervalMin())
            )
        }
    }

    /**
     * Runs when loading starts: stops playback and empties the tabs and list, so the old guide
     * never shows beside the new channel.
     */
    private fun beforeChannelChange() {
        binding?.syveriaPlayerView?.stopPlayer()
        binding?.tabLayout?.removeAllTabs()
        programListAdapter.clear()
    }

    /**
     * Order matters. The header is updated first, then the player reloads the new URL, and only
     * then is the guide requested. Its result lands in the channelEpgList observer after the
     * leftover tabs are removed.
     */
    private fun afterChannelChange(channel: EpgChannel) {
        updateChannelUI(channel)

        val playBundle = PlayBundle()
        // The bundle is only a carrier for the URL passed to hotReload.
        playBundle.mediaUrl = channel.channelUrl
        Timber.v("Channel ==> ${channel.channelUrl}")
        binding?.syveriaPlayerView?.hotReload(playBundle.mediaUrl, channel.channelName, channel)
        binding?.syveriaPlayerView?.updateControlView()

        // Clears tabs again in case currentChannel changed without a loading phase running
        // beforeChannelChange.
        val tabCount = binding?.tabLayout?.tabCount ?: 0
        if (tabCount > 0) {
            binding?.tabLayout?.removeAllTabs()
            programListAdapter.clear()
        }
        channelPlayViewModel.getChannelEpg()

        // Get Next Authentication Start Schedule
        val updateTickerMsg = Message()
        updateTickerMsg.what = channelPlaybackAuthToken
        val bundle = Bundle()
        bundle.putInt("channel_id", channel.channelID)
        updateTickerMsg.data = bundle
        // The first authorisation timer for this channel, replacing the previous channel's. Later
        // ones are posted by scheduledChannelAuthorised.
        mUiUpdateHandler?.removeMessages(channelPlaybackAuthToken)
        mUiUpdateHandler?.sendMessageDelayed(
            updateTickerMsg,
            TimeUnit.MINUTES.toMillis(channelScheduleAuthIntervalMin())
        )

    }

    /**
     * A null channel or one with no current programme shows "N/A" and blank detail and duration.
     * Detail text is hidden, not blanked, when the programme has no content.
     */
    private fun updateChannelUI(channel: EpgChannel?) {
        title = channel?.channelName
        binding?.channelHeaderView?.textChannelName?.text = channel?.channelName
        binding?.channelHeaderView?.ivProgramImageView?.loadNetworkImage(channel?.channelIcon())

        val currentProgram = channel?.currentProgram
        val textProgramDuration = binding?.channelHeaderView?.textProgramDuration;
        if (currentProgram != null && textProgramDuration != null) {
            binding?.channelHeaderView?.textProgramName?.text = currentProgram.title
            if (currentProgram.content.isNullOrEmpty()) {
                binding?.channelHeaderView?.textProgramDetail?.visibility = View.GONE
            } else {
                binding?.channelHeaderView?.textProgramDetail?.text = currentProgram.content
                binding?.channelHeaderView?.textProgramDetail?.visibility = View.VISIBLE
            }
            textProgramDuration.text =
                currentProgram.programDisplayTime()
        } else {
            binding?.channelHeaderView?.textProgramName?.text = "N/A"
            binding?.channelHeaderView?.textProgramDetail?.text = ""
            binding?.channelHeaderView?.textProgramDuration?.text = ""
        }

        // A missing RealmController counts as not a favourite, so the outline star shows.
        val isFavorite = RealmController.getInstance()?.isChannelFavorite(channel?.channelID)
        binding?.channelHeaderView?.btnStar?.setImageResource(if (isFavorite == true) R.drawable.ic_star_fill else R.drawable.ic_start_outline)
        // The listener is replaced on every header update, so it always toggles the channel last
        // shown. The icon follows the value that toggleChannelFavorite returns, not the earlier
        // isFavorite.
        binding?.channelHeaderView?.btnStar?.setOnClickListener {
            run {
                val isFavorite = RealmController.getInstance()
                    ?.toggleChannelFavorite(channel?.toEpgChannel())
                binding?.channelHeaderView?.btnStar?.setImageResource(
                    if (isFavorite == true) R.drawable.ic_star_fill
                    else R.drawable.ic_start_outline
                )
            }
        }
    }

    /**
     * A reminder already saved leads to a confirm dialog that deletes it and cancels its alarm.
     * Otherwise a bottom sheet offers alerts 5, 10 or 20 minutes before the start.
     */
    fun handleProgramReminder(program: EpgChannelProgram) {
        val realmController = RealmController.getInstance()
        // check if device already has reminder for this program
        if (realmController != null && realmController.isProgramReminderSet(program.toChannelProgramDio())) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Unset Reminder")
                .setMessage("You want to unset the reminder for this program?")
                .setPositiveButton("Confirm") { dialogInterface, i ->
                    run {
                        // deleteProgramReminder's result is handed to cancelAlarmRTC; if it
                        // returns null, no alarm is cancelled.
                        RealmController.getInstance()
                            ?.deleteProgramReminder(program.toChannelProgramDio())
                            ?.let { NotificationHelper.cancelAlarmRTC(this, it) }
                        programListAdapter.notifyDataSetChanged()
                    }
                }
                .setNegativeButton("Cancel", null)
                .create()
                .show()
        } else {
            try {
                val rootView: View =
                    this.getLayoutInflater().inflate(R.layout.channel_program_reminder_dialog, null)
                val bottomSheet = BottomSheetDialog(this)
                bottomSheet.setContentView(rootView)
                bottomSheet.show()
                // One Calendar is shared by the three options, but each option dismisses the
                // sheet, so only one offset is applied. Example: a 20:00 start with option two
                // schedules 19:50.
                val programInitialDateTime = Calendar.getInstance()
                // programme_start is already epoch milliseconds, as Calendar needs.
                programInitialDateTime.timeInMillis = program.programme_start

                val optionOne = rootView.findViewById<View>(R.id.optionOne)
                val optionTwo = rootView.findViewById<View>(R.id.optionTwo)
                val optionThree = rootView.findViewById<View>(R.id.optionThree)
                val optionCancel = rootView.findViewById<View>(R.id.optionCancel)

                optionOne.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        programInitialDateTime.add(Calendar.MINUTE, -5)
                        setReminder(programInitialDateTime.timeInMillis, program)
                        bottomSheet.dismiss()
                    }
                })
                optionTwo.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        programInitialDateTime.add(Calendar.MINUTE, -10)
                        setReminder(programInitialDateTime.timeInMillis, program)
                        bottomSheet.dismiss()
                    }
                })
                optionThree.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        programInitialDateTime.add(Calendar.MINUTE, -20)
                        setReminder(programInitialDateTime.timeInMillis, program)
                        bottomSheet.dismiss()
                    }
                })
                optionCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        bottomSheet.dismiss()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setReminder(timeInMillis: Long, program: EpgChannelProgram) {
        // The id is stored on the program and saved with it, so the unset dialog can later cancel
        // this alarm.
        val notificationId = (System.currentTimeMillis().toInt()) / 1000
        // Channel id and name come from the view model's channel, not from the program. With no
        // channel the message is the text "null".
        val extra_message = "${channelPlayViewModel.channel?.channelID}"
        NotificationHelper.scheduleRepeatingRTCNotification(
            this,
            timeInMillis,
            extra_message,
            channelPlayViewModel.channel?.channelName,
            program.title,
            notificationId,
            program.programme_start
        )
        program.notificationId = notificationId
        RealmController.getInstance()?.saveProgramReminderSet(program.toChannelProgramDio())
        programListAdapter.notifyDataSetChanged()
    }

    /**
     * Pauses with the activity; onResume resumes the same player view.
     */
    override fun onPause() {
        super.onPause()
        binding?.syveriaPlayerView?.pausePlayerView()
    }

    /**
     * Landscape opens fullscreen unless it is already open, and portrait closes it only when open.
     * Other orientations only refresh the controls.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val isFullscreen = binding?.syveriaPlayerView?.isFullscreen?:false
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !isFullscreen) {
                binding?.syveriaPlayerView?.openFullscreenDialog(true)
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && isFullscreen) {
            binding?.syveriaPlayerView?.closeFullscreenDialog()
        }
        binding?.syveriaPlayerView?.updateControlView()
    }

    override fun onResume() {
        super.onResume()
        binding?.syveriaPlayerView?.resumePlayerView()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Releases the player and drops every queued authorisation message before the activity goes,
     * so no timer fires on a destroyed screen.
     */
    override fun onDestroy() {
        binding?.syveriaPlayerView?.releasePlayerView()
        // Pending re-authorisation timers end with the screen.
        mUiUpdateHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(channelAdReceiver);
    }


    /**
     * Called by the player's navigation controls or swipe detection; the view model then emits
     * loadingChannel and currentChannel for the new channel.
     */
    override fun onNextCalled() {
        Timber.v("onNextCalled")
        if (isFavoriteChannels) channelPlayViewModel.loadNextFavoriteChannel()
        else channelPlayViewModel.loadNextChannel()
    }

    override fun onPreviousCalled() {
        Timber.v("onPreviousCalled")
        if (isFavoriteChannels) channelPlayViewModel.loadPreviousFavoriteChannel()
        else channelPlayViewModel.loadPreviousChannel()
    }

    /**
     * The report does a blocking network call, so it is moved to the IO dispatcher and tied to
     * this activity's lifecycle.
     */
    override fun onAdImpressionCallback(bundle: Bundle?) {
        lifecycleScope.launch(Dispatchers.IO) {
            onAdImpression(bundle, this@ChannelPlayerActivity)
        }
    }

    override fun onAdCompletionCallback(bundle: Bundle?) {
        lifecycleScope.launch(Dispatchers.IO) {
            onAdCompletion(bundle, this@ChannelPlayerActivity)
        }
    }

    /**
     * Must run on the main thread, which the receiver ensures by launching on Dispatchers.Main.
     */
    private fun showAdBanner(context: Context, adBanner: AdBanner) {
        binding?.syveriaPlayerView?.initChannelAd(adBanner)
    }

    /**
     * Calls the bundle's adCallbackUrl, with its other values (the ad watch start/stop times) as
     * query parameters. Runs blocking, on the IO dispatcher of the callers.
     */
    private fun onAdImpression(bundle: Bundle?, context: Context) {
        // A missing bundle, a missing key or a URL that does not parse ends the report silently.
        val url = bundle?.getString("adCallbackUrl")?.toHttpUrlOrNull()?.newBuilder() ?: return
        // Every other key becomes one query parameter with its value as text. For example,
        // start=10 and stop=40 add two parameters, in keySet order.
        bundle.keySet().minus("adCallbackUrl").forEach { url.addQueryParameter(it, bundle.get(it).toString()) }
        // The response is closed unread. Any failure, network or HTTP setup, is only logged and
        // never retried.
        runCatching { OkHttpClient().newCall(Request.Builder().url(url.build()).build()).execute().close() }
            .onFailure { Timber.e(it) }
    }

    /**
     * Completion sends the same request as an impression, built from whatever keys its bundle
     * carries.
     */
    private fun onAdCompletion(bundle: Bundle?, context: Context) = onAdImpression(bundle, context)

    /**
     * Parses the broadcast JSON into an AdBanner and shows it only while the activity is not
     * finishing.
     */
    private val channelAdReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let { mqServiceIntent ->
                mqServiceIntent.extras?.getString("MQTT_AD_CHANNEL_LSHAPE")?.let {
                    Timber.tag("MQTT_AD_CHANNEL_LSHAPE").v(it)
                    val adBanner: AdBanner = Gson().fromJson(it, object : TypeToken<AdBanner>() {}.type)
                    if (!this@ChannelPlayerActivity.isFinishing) {
                        lifecycleScope.launch(Dispatchers.Main) { showAdBanner(this@ChannelPlayerActivity, adBanner) }
                    }
                }
            }
        }

    }
}
