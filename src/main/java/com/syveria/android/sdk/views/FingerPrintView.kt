/*
 * Shows operator on-screen messages received as MQTT commands over the player: a static label for
 * FINGERPRINT and OSDTEXT commands, and a scrolling marquee for OSDSCROLL. A new command first
 * hides whatever is showing, is stored, then restyles and positions the target text view and
 * starts a display cycle. Static messages alternate between shown and hidden through delayed
 * messages on a FingerPrintViewHandler, which calls back into startFingerPrintOffDuration and
 * startFingerPrintDisplayTime until the repeat count runs out. The marquee runs its own loops and
 * reports back through the MarqueeEventListener callbacks. Channel changes are fed in so that
 * channel-targeted messages appear only on the matching channel.
 */
package com.syveria.android.sdk.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.syveria.android.sdk.R
import com.syveria.android.sdk.api.model.EpgChannel
import com.syveria.android.sdk.api.model.MqttCommandMessage
import com.syveria.android.sdk.authAccount
import com.syveria.android.sdk.databinding.FingerPrintViewBinding
import com.syveria.android.sdk.extentions.animateGone
import com.syveria.android.sdk.extentions.animateVisible
import com.syveria.android.sdk.views.marqueeview.MarqueeEventListener
import timber.log.Timber

class FingerPrintView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr),
    MarqueeEventListener {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0) {
        initView(context, attrs)
    }

    /**
     * The command currently in effect; its timingRepeatCount is decremented in place as repeats
     * are used up, and toggleFingerPrint and styleTextView read its command to choose between the
     * marquee and the label.
     */
    private var commandMessage: MqttCommandMessage? = null
    /**
     * Null until initFingerPrint runs; every timer call goes through ?., so before that point a
     * static message is shown but never hidden or repeated.
     */
    private var fingerPrintViewHandler: FingerPrintViewHandler? = null

    private val binding: FingerPrintViewBinding = FingerPrintViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    private var epgChannel: EpgChannel? = null

    /**
     * Set when a command matched its target and was shown; it gates onChannelChanged and
     * isFingerLocked. Hiding for the off period leaves it set; only turnOffOperatorMessage and
     * release clear it.
     */
    private var isRunning = false

    init {
        initView(context, attrs)
    }

    /**
     * Shows the account username as the default label text, creates the timer handler bound to
     * this view and subscribes to marquee events; call this before any command arrives.
     */
    fun initFingerPrint() {
        binding.textViewFingerPrint.text = authAccount()?.username
        fingerPrintViewHandler = FingerPrintViewHandler(this@FingerPrintView)
        binding.marqueeTextView.setEventListener(this)
    }

    override fun onMarqueeScrollBegin() {
        super.onMarqueeScrollBegin()
        Timber.v("onMarqueeStarted")
    }

    /**
     * Mirrors the marquee's own off-time phases in its visibility: shown when finished is true,
     * hidden otherwise.
     */
    override fun onMarqueeOffTimeToggle(finished: Boolean) {
        Timber.v("Marquee OffTimeToggle : $finished")
        if (finished) {
            binding.marqueeTextView.animateVisible()
        } else {
            binding.marqueeTextView.animateGone()
        }
    }

    override fun onMarqueeRepeatComplete(repeatFinished: Int) {
        Timber.v("Marquee MarqueeRepeatComplete : $repeatFinished")
    }

    /**
     * Running out of marquee loops ends an OSDSCROLL command, just as the repeat countdown ends a
     * static one.
     */
    override fun onMarqueeFinished() {
        Timber.v("Marquee Finished.")
        turnOffOperatorMessage()
    }


    /**
     * Acts only while a channel-targeted command is running: switching away hides it, and
     * switching back shows it again, because hiding here leaves isRunning set. Commands without a
     * channelNo are unaffected.
     */
    fun onChannelChanged(epgChannel: EpgChannel?) {
        Timber.v("FingerPrint onChannelChanged")
        this.epgChannel = epgChannel
        if (isRunning) {
            if (commandMessage?.channelNo != null) {
                toggleFingerPrint(commandMessage?.channelNo == epgChannel?.channelNo)
            }
        }
    }


    /**
     * Order matters: turnOffOperatorMessage runs while the previous command is still stored, so
     * toggleFingerPrint hides the view that command used before the new command replaces it.
     */
    fun onOperatorCommandReceived(commandMessage: MqttCommandMessage) {
        Timber.v("FingerPrint Received")
        turnOffOperatorMessage()
        this@FingerPrintView.commandMessage = commandMessage
        resetOperatorConfig()
    }

    /**
     * Only domain "ALL" is acted on; any other domain, or an unknown command, leaves the view
     * hidden after the turn-off in onOperatorCommandReceived.
     */
    private fun resetOperatorConfig() {
        commandMessage?.let {
            if (it.domain == "ALL") {
                when (it.command) {
                    "OSDSCROLL_OFF" -> {
                        turnOffOperatorMessage()
                    }
                    "OSDTEXT" -> {
                        binding.textViewFingerPrint.text = it.text
                        // OSDTEXT gets a full-width, single-line label with even padding, unlike
                        // FINGERPRINT's wrap-content box with tighter padding.
                        binding.textViewFingerPrint.setPadding(
                            resources.getDimension(R.dimen.dimen16dp).toInt(),
                            resources.getDimension(R.dimen.dimen16dp).toInt(),
                            resources.getDimension(R.dimen.dimen16dp).toInt(),
                            resources.getDimension(R.dimen.dimen16dp).toInt()
                        )

                        binding.textViewFingerPrint.maxLines = 1
                        binding.textViewFingerPrint.layoutParams.width =
                            ViewGroup.LayoutParams.MATCH_PARENT

                        initCommandTextStyle(it)

                        startFingerPrintDisplayTime()

                    }
                    "OSDSCROLL" -> {
                        binding.marqueeTextView.setText(it.text)
                        // A repeat count of 0 still plays once; a count of 3 gives setLoops(3).
                        if (it.timingRepeatCount == 0) {
                            binding.marqueeTextView.setLoops(1)
                        } else {
                            binding.marqueeTextView.setLoops(it.timingRepeatCount)
                        }
                        binding.marqueeTextView.setStartOffTimeTicks(it.timingDurationOff)
                        // A null scrollRate leaves the marquee speed untouched here.
                        it.scrollRate?.let { scrollRate ->
                            binding.marqueeTextView.setScrollSpeed(scrollRate)
                        }
                        // startFingerPrintDisplayTime schedules no hide timer for OSDSCROLL; the
                        // marquee ends the command through onMarqueeFinished.
                        initCommandTextStyle(it)
                        startFingerPrintDisplayTime()

                    }
                    "FINGERPRINT" -> {
                        // FINGERPRINT ignores the message text and shows the account username.
                        binding.textViewFingerPrint.text = authAccount()?.username

                        binding.textViewFingerPrint.setPadding(
                            resources.getDimension(R.dimen.dimen6dp).toInt(),
                            resources.getDimension(R.dimen.dimen3dp).toInt(),
                            resources.getDimension(R.dimen.dimen6dp).toInt(),
                            resources.getDimension(R.dimen.dimen3dp).toInt()
                        )

                        binding.textViewFingerPrint.layoutParams.width =
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        binding.textViewFingerPrint.maxLines = 1

                        initCommandTextStyle(it)
                        startFingerPrintDisplayTime()

                    }
                    "FINGERPRINT_OFF" -> {
                        // The _OFF commands stop whatever is showing and start nothing new.
                        turnOffOperatorMessage()
                    }
                    "OSDTEXT_OFF" -> {
                        turnOffOperatorMessage()
                    }
                }
            }
        }
    }

    /**
     * Full stop: clears isRunning, drops pending 1000/1001 timers so no cycle restarts, hides the
     * current command's view, and also hides and releases the marquee in every case.
     */
    private fun turnOffOperatorMessage() {
        Timber.v("FingerPrint OFF")
        isRunning = false
        fingerPrintViewHandler?.removeCallbacksAndMessages(null)
        toggleFingerPrint(false)
        binding.marqueeTextView.animateGone()
        binding.marqueeTextView.release()
    }

    /**
     * True only while a command is running with mode "FORCE"; any other mode, or no running
     * command, gives false.
     */
    fun isFingerLocked(): Boolean {
        if (isRunning) {
            return if (commandMessage?.mode == "FORCE") {
                true
            } else {
                false
            }
        }
        return false
    }

    /**
     * Targeting order: channelNo takes precedence, then stbDevices matched against the account
     * username, and otherwise everyone sees the message. The hide timer is scheduled whether or
     * not this device matched, so an unmatched command still counts down its repeats unseen.
     * Durations are in 100 ms units: a timingDisplayDuration of 50 fires message 1000 after 5000
     * ms.
     */
    internal fun startFingerPrintDisplayTime() {
        commandMessage?.let {

            if (it.channelNo != null) {
                Timber.v("FP ChannelNo. ==> ${it.channelNo} and PlayingChannel No. ==> ${epgChannel?.channelNo}")

                if (it.channelNo == epgChannel?.channelNo) {
                    isRunning = true
                    toggleFingerPrint(true)
                }

            } else if (it.stbDevices != null) {
                val isMatched = it.stbDevices?.contains(authAccount()?.username) ?: false
                if (isMatched) {
                    isRunning = true
                    toggleFingerPrint(true)
                }
            } else {
                isRunning = true
                toggleFingerPrint(true)
            }
            if (commandMessage?.command != "OSDSCROLL") {
                // 1000: hide message, handled by FingerPrintViewHandler
                fingerPrintViewHandler?.sendEmptyMessageDelayed(
                    1000,
                    it.timingDisplayDuration * 100L
                )
            }
        }
    }

    /**
     * Hides the static message, then either schedules the next showing after timingDurationOff ×
     * 100 ms or ends the command. Because the count is decremented in place, a timingRepeatCount
     * of 2 gives three showings: shown, off (2→1), shown, off (1→0), shown, then
     * turnOffOperatorMessage.
     */
    internal fun startFingerPrintOffDuration() {
        commandMessage?.let {
            toggleFingerPrint(false)

            if (it.timingRepeatCount > 0) {
                it.timingRepeatCount = it.timingRepeatCount - 1
                // 1001: show message again, handled by FingerPrintViewHandler
                fingerPrintViewHandler?.sendEmptyMessageDelayed(
                    1001,
                    it.timingDurationOff * 100L
                )
            } else {
                turnOffOperatorMessage()
            }
        }
    }

    /**
     * The stored command, not the view currently on screen, decides which view is affected. Hiding
     * the marquee also releases it, so it is started again on the next show.
     */
    private fun toggleFingerPrint(isVisible: Boolean) {
        if (isVisible) {
            if (commandMessage?.command == "OSDSCROLL") {
                binding.marqueeTextView.animateVisible()
                binding.marqueeTextView.start()
            } else {
                binding.textViewFingerPrint.animateVisible()
            }
        } else {
            if (commandMessage?.command == "OSDSCROLL") {
                binding.marqueeTextView.animateGone()
                binding.marqueeTextView.release()
            } else {
                binding.textViewFingerPrint.animateGone()
            }
        }
    }


    /**
     * Chooses from the stored command: the marquee's inner TextView for OSDSCROLL, the static
     * label otherwise.
     */
    private fun styleTextView(message: MqttCommandMessage): TextView {
        return if (commandMessage?.command == "OSDSCROLL") {
            binding.marqueeTextView.textView
        } else {
            binding.textViewFingerPrint
        }
    }

    private fun initCommandTextStyle(message: MqttCommandMessage) {
        // Cancels pending timers from any earlier cycle before startFingerPrintDisplayTime
        // schedules new ones.
        fingerPrintViewHandler?.removeCallbacksAndMessages(null)
        val textView = styleTextView(message)

        // Colour codes go through getColorFromCode, so an unknown code still yields a parseable
        // colour string.
        textView.setTextColor(Color.parseColor(getColorFromCode(message.colorForegroundId)))
        textView.setBackgroundColor(Color.parseColor(getColorFromCode(message.colorBackgroundId)))

        // Font codes 3 and 4 share one font; any other code keeps the current typeface.
        when (message.fontId) {
            1 -> textView.typeface = ResourcesCompat.getFont(context, R.font.noto_sans_mono_medium)
            2 -> textView.typeface = ResourcesCompat.getFont(context, R.font.fira_mono_medium)
            3 -> textView.typeface = ResourcesCompat.getFont(context, R.font.roboto_condensed_regular)
            4 -> textView.typeface = ResourcesCompat.getFont(context, R.font.roboto_condensed_regular)
            5 -> textView.typeface = ResourcesCompat.getFont(context, R.font.ubuntu_mono_regular)
            6 -> textView.typeface = ResourcesCompat.getFont(context, R.font.roboto_medium_numbers)
        }

        // Positions are percentages. An x of 25 puts the left guideline at 0.25 of the width, and
        // a y of 20 puts the bottom guideline at 1 − 0.2 = 0.8, so y counts up from the bottom. A
        // missing value centres on 0.5.
        message.xStartPosition?.let {
            binding.fpLeftGuideLine.setGuidelinePercent(it / 100)
        } ?: run { binding.fpLeftGuideLine.setGuidelinePercent(0.5f) }

        message.yStartPosition?.let {
            binding.fpBottomGuideLine.setGuidelinePercent(1 - it / 100)
        } ?: run { binding.fpBottomGuideLine.setGuidelinePercent(0.5f) }

        message.transparency?.let {
            // Used directly as the view alpha, which spans 0 to 1.
            textView.alpha = it
        }

        // Resetting to the normal size first keeps a previous command's size from carrying over
        // when fontSize is null or outside 1–9.
        textView.setTextSize(resources.getDimension(R.dimen.fontNormal))
        message.fontSize?.let {
            when (it) {
                1 -> textView.setTextSize(resources.getDimension(R.dimen.fontSmall))
                2 -> textView.setTextSize(resources.getDimension(R.dimen.fontNormal))
                3 -> textView.setTextSize(resources.getDimension(R.dimen.fontMedium))
                4 -> textView.setTextSize(resources.getDimension(R.dimen.fontLarge))
                5 -> textView.setTextSize(resources.getDimension(R.dimen.fontHeavy))
                6 -> textView.setTextSize(resources.getDimension(R.dimen.fontHeavy2))
                7 -> textView.setTextSize(resources.getDimension(R.dimen.fontExtraHeavy))
                8 -> textView.setTextSize(resources.getDimension(R.dimen.fontMovieTitle))
                9 -> textView.setTextSize(resources.getDimension(R.dimen.fontProTitle))
            }
        }

    }

    /**
     * Cancels timers and clears the running flag without changing view visibility.
     */
    fun release() {
        fingerPrintViewHandler?.removeCallbacksAndMessages(null)
        isRunning = false
    }


    /**
     * Codes 1–9 map to fixed hex strings; any other code, including 0, falls back to the else
     * value.
     */
    private fun getColorFromCode(colorCode: Int): String {
        return when (colorCode) {
            1 -> "#FFFFFF"
            2 -> "#FF0000"
            3 -> "#FFFF00"
            4 -> "#008000"
            5 -> "#0000FF"
            6 -> "#808080"
            7 -> "#FFA500"
            8 -> "#8F00FF"
            9 -> "#A52A2A"
            else -> "#000000"
        }
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
    }
}
