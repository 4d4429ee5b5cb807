/*
 * Holds typed references to the views of the finger_print_view layout: two guidelines, a
 * TvMarqueeView and a text view. inflate builds the tree, optionally attaches it to parent, and
 * passes it to bind. bind looks up the four children by ID in order and builds the binding only if
 * each is found; the first one missing ends bind with a NullPointerException naming it.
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

import com.syveria.android.sdk.R;
import com.syveria.android.sdk.views.marqueeview.TvMarqueeView;

public final class FingerPrintViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline fpBottomGuideLine;

    @NonNull
    public final Guideline fpLeftGuideLine;

    @NonNull
    public final TvMarqueeView marqueeTextView;

    @NonNull
    public final TextView textViewFingerPrint;

    private FingerPrintViewBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull Guideline fpBottomGuideLine, @NonNull Guideline fpLeftGuideLine,
                                   @NonNull TvMarqueeView marqueeTextView, @NonNull TextView textViewFingerPrint) {
        this.rootView = rootView;
        this.fpBottomGuideLine = fpBottomGuideLine;
        this.fpLeftGuideLine = fpLeftGuideLine;
        this.marqueeTextView = marqueeTextView;
        this.textViewFingerPrint = textViewFingerPrint;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FingerPrintViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FingerPrintViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; parent only lends layout parameters, and attaching happens
        // below, where a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.finger_print_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FingerPrintViewBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the error path after it can still read the ID of
        // the failed lookup.
        int id;
        missingId:
        {
            id = R.id.fpBottomGuideLine;
            Guideline fpBottomGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (fpBottomGuideLine == null) {
                break missingId;
            }

            id = R.id.fpLeftGuideLine;
            Guideline fpLeftGuideLine = ViewBindings.findChildViewById(rootView, id);
            if (fpLeftGuideLine == null) {
                break missingId;
            }

            id = R.id.marqueeTextView;
            // The TvMarqueeView type is taken from this declaration; a view with this ID of
            // another type throws ClassCastException instead of reaching the missing-ID error.
            TvMarqueeView marqueeTextView = ViewBindings.findChildViewById(rootView, id);
            if (marqueeTextView == null) {
                break missingId;
            }

            id = R.id.textViewFingerPrint;
            TextView textViewFingerPrint = ViewBindings.findChildViewById(rootView, id);
            if (textViewFingerPrint == null) {
                break missingId;
            }

            return new FingerPrintViewBinding((ConstraintLayout) rootView, fpBottomGuideLine,
                    fpLeftGuideLine, marqueeTextView, textViewFingerPrint);
        }
        // For example a missing marqueeTextView yields "Missing required view with ID: " followed
        // by its full resource name ending in id/marqueeTextView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
