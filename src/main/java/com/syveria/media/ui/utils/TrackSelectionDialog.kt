/*
 * Builds a dialog from a DefaultTrackSelector's renderer mapping. trackGroups collects the current
 * groups of the video, audio and text renderers. onCreateDialog adds a bold header and a
 * TrackSelectionView for each type, seeded from the selector's parameters. OK runs applySelection,
 * which writes each view's state back as new parameters; Cancel or dismissing leaves the selector
 * untouched. createForTrackSelector is the only place the selector and dismiss listener are set,
 * and with a null selector the dialog has just its title and buttons.
 */
package com.syveria.media.ui.utils

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.TrackSelectionView

/**
 * Lets the user pick the video, audio and text tracks of a DefaultTrackSelector: one section per
 * track type the current media has; OK applies the choice to the selector's parameters.
 */
class TrackSelectionDialog : DialogFragment() {
    private var trackSelector: DefaultTrackSelector? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Filled in onCreateDialog and read by applySelection, so only types that got a section are
     * written back.
     */
    private val views = mutableMapOf<Int, TrackSelectionView>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val content = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // Converts 16dp to pixels; at density 2.0 that is 32px. Headers get it on every side but
        // the bottom, so each sits tight over its view.
        val padding = (16 * resources.displayMetrics.density).toInt()
        trackSelector?.let { selector ->
            trackGroups(selector).forEach { (type, groups) ->
                content.addView(TextView(requireContext()).apply {
                    text = TRACK_TYPES[type]
                    setTypeface(typeface, Typeface.BOLD)
                    setPadding(padding, padding, padding, 0)
                })
                views[type] = TrackSelectionView(requireContext()).apply {
                    setShowDisableOption(true)
                    // The view starts from the selector's current disabled flag and overrides. Its
                    // change listener does nothing, so choices take effect only when OK is
                    // pressed.
                    init(groups, selector.parameters.disabledTrackTypes.contains(type), selector.parameters.overrides, null) { _, _ -> }
                    content.addView(this)
                }
            }
        }
        return AlertDialog.Builder(requireContext())
            .setTitle("Select tracks")
            .setView(ScrollView(requireContext()).apply { addView(content) })
            .setPositiveButton(android.R.string.ok) { _, _ -> applySelection() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun applySelection() {
        val builder = trackSelector?.buildUponParameters() ?: return
        // Clearing a type's overrides before adding the view's own replaces them wholesale. Types
        // with no section keep their disabled flag and overrides.
        views.forEach { (type, view) ->
            builder.setTrackTypeDisabled(type, view.isDisabled).clearOverridesOfType(type)
            view.overrides.values.forEach { builder.addOverride(it) }
        }
        trackSelector?.setParameters(builder)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss(dialog)
    }

    companion object {
        private val TRACK_TYPES = mapOf(C.TRACK_TYPE_VIDEO to "Video", C.TRACK_TYPE_AUDIO to "Audio", C.TRACK_TYPE_TEXT to "Text")

        /**
         * The current track groups of the selector's video, audio and text renderers, by track type.
         */
        private fun trackGroups(trackSelector: DefaultTrackSelector?): Map<Int, List<Tracks.Group>> {
            val info = trackSelector?.currentMappedTrackInfo ?: return mapOf()
            val groups = mutableMapOf<Int, MutableList<Tracks.Group>>()
            for (r in 0 until info.rendererCount) {
                val type = info.getRendererType(r)
                val trackGroups = info.getTrackGroups(r)
                // Renderers of other types are skipped. Several renderers of one type merge into
                // one list through getOrPut, and a renderer with no groups never creates a key, so
                // its type gets no section.
                if (type !in TRACK_TYPES) continue
                for (g in 0 until trackGroups.length) {
                    val group = trackGroups[g]
                    // Adaptive support is true unless the renderer reports ADAPTIVE_NOT_SUPPORTED,
                    // and per-track support comes from the mapped info. The selected flags are all
                    // left false.
                    groups.getOrPut(type) { mutableListOf() } += Tracks.Group(
                        group,
                        info.getAdaptiveSupport(r, g, false) != RendererCapabilities.ADAPTIVE_NOT_SUPPORTED,
                        IntArray(group.length) { info.getTrackSupport(r, g, it) },
                        BooleanArray(group.length)
                    )
                }
            }
            return groups
        }

        @JvmStatic
        fun willHaveContent(trackSelector: DefaultTrackSelector?): Boolean = trackGroups(trackSelector).isNotEmpty()

        @JvmStatic
        fun createForTrackSelector(
            trackSelector: DefaultTrackSelector?,
            onDismissListener: DialogInterface.OnDismissListener
        ): TrackSelectionDialog = TrackSelectionDialog().apply {
            this.trackSelector = trackSelector
            this.onDismissListener = onDismissListener
        }
    }
}
