/*
 * Holds typed references to the views of the exoplayer_stats layout: text views for debug, error,
 * dropped frames, resolution, size and track, three LineChart views and a vertical guideline.
 * inflate builds the tree from the layout, attaches it to parent on request, and passes it to
 * bind. bind looks up all ten children by ID in a fixed order and builds the binding only when
 * each one is found. The first missing child ends bind with a NullPointerException naming that ID.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.syveria.android.sdk.R;

public final class ExoplayerStatsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView debugTextView;

    @NonNull
    public final TextView errorTextView;

    @NonNull
    public final TextView playerStatsDropframes;

    @NonNull
    public final LineChart playerStatsHealthChart;

    @NonNull
    public final LineChart playerStatsNwChart;

    @NonNull
    public final TextView playerStatsRes;

    @NonNull
    public final TextView playerStatsSize;

    @NonNull
    public final LineChart playerStatsSpeedChart;

    @NonNull
    public final TextView playerTrack;

    /**
     * Required like every other child, so the layout must keep a Guideline with this ID or bind
     * fails.
     */
    @NonNull
    public final Guideline verticalGuideline;

    private ExoplayerStatsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView debugTextView,
                                  @NonNull TextView errorTextView, @NonNull TextView playerStatsDropframes,
                                  @NonNull LineChart playerStatsHealthChart, @NonNull LineChart playerStatsNwChart,
                                  @NonNull TextView playerStatsRes, @NonNull TextView playerStatsSize,
                                  @NonNull LineChart playerStatsSpeedChart, @NonNull TextView playerTrack,
                                  @NonNull Guideline verticalGuideline) {
        this.rootView = rootView;
        this.debugTextView = debugTextView;
        this.errorTextView = errorTextView;
        this.playerStatsDropframes = playerStatsDropframes;
        this.playerStatsHealthChart = playerStatsHealthChart;
        this.playerStatsNwChart = playerStatsNwChart;
        this.playerStatsRes = playerStatsRes;
        this.playerStatsSize = playerStatsSize;
        this.playerStatsSpeedChart = playerStatsSpeedChart;
        this.playerTrack = playerTrack;
        this.verticalGuideline = verticalGuideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExoplayerStatsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the root is neither attached nor given parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExoplayerStatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is fixed false: parent, when given, only supplies layout parameters,
        // and the addView below does the attaching; a true attachToParent with a null parent
        // throws there.
        View root = inflater.inflate(R.layout.exoplayer_stats, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExoplayerStatsBinding bind(@NonNull View rootView) {
        // Records the ID of the current lookup so that, after a break, the error path knows which
        // view was missing.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the error path;
        // the ten checks run in field order, so with two views missing only the first one in this
        // order is reported.
        missingId:
        {
            id = R.id.debug_text_view;
            TextView debugTextView = ViewBindings.findChildViewById(rootView, id);
            if (debugTextView == null) {
                break missingId;
            }

            id = R.id.errorTextView;
            TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
            if (errorTextView == null) {
                break missingId;
            }

            id = R.id.player_stats_dropframes;
            TextView playerStatsDropframes = ViewBindings.findChildViewById(rootView, id);
            if (playerStatsDropframes == null) {
                break missingId;
            }

            id = R.id.player_stats_health_chart;
            // findChildViewById is generic over the view type, so the LineChart type comes from
            // this declaration; a view with this ID of another type fails with ClassCastException
            // rather than the missing-ID error.
            LineChart playerStatsHealthChart = ViewBindings.findChildViewById(rootView, id);
            if (playerStatsHealthChart == null) {
                break missingId;
            }

            id = R.id.player_stats_nw_chart;
            LineChart playerStatsNwChart = ViewBindings.findChildViewById(rootView, id);
            if (playerStatsNwChart == null) {
                break missingId;
            }

            id = R.id.player_stats_res;
            TextView playerStatsRes = ViewBindings.findChildViewById(rootView, id);
            if (playerStatsRes == null) {
                break missingId;
            }

            id = R.id.player_stats_size;
            TextView playerStatsSize = ViewBindings.findChildViewById(rootView, id);
            if (playerStatsSize == null) {
                break missingId;
            }

            id = R.id.player_stats_speed_chart;
            LineChart playerStatsSpeedChart = ViewBindings.findChildViewById(rootView, id);
            if (playerStatsSpeedChart == null) {
                break missingId;
            }

            id = R.id.player_track;
            TextView playerTrack = ViewBindings.findChildViewById(rootView, id);
            if (playerTrack == null) {
                break missingId;
            }

            id = R.id.verticalGuideline;
            Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideline == null) {
                break missingId;
            }

            // The root is cast, not looked up; a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new ExoplayerStatsBinding((ConstraintLayout) rootView, debugTextView, errorTextView,
                    playerStatsDropframes, playerStatsHealthChart, playerStatsNwChart, playerStatsRes,
                    playerStatsSize, playerStatsSpeedChart, playerTrack, verticalGuideline);
        }
        // getResourceName gives the ID's name in package:type/entry form, which is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
