/*
 * Holds typed references to the views of the empty_state_view layout: a retry button, content
 * containers, two images, a progress bar and the empty and error title and message texts. inflate
 * builds the view tree, optionally attaches it to a parent, and hands it to bind, which looks up
 * each child by ID and only then calls the private constructor. A missing child stops bind with a
 * NullPointerException naming that ID, so a binding either holds every view or is never made. The
 * root itself is stored twice, as rootView and as warningView.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.sdk.R;

public final class EmptyStateViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnRetry;

    @NonNull
    public final LinearLayoutCompat contentView;

    @NonNull
    public final LinearLayout emptyStateView;

    @NonNull
    public final ImageView ivImageViewEmpty;

    @NonNull
    public final ImageView overlayImage;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView textEmptyDescription;

    @NonNull
    public final TextView textEmptyTitle;

    @NonNull
    public final TextView textErrorMessage;

    @NonNull
    public final TextView textErrorTitle;

    /**
     * Same object as rootView, because bind passes the cast root for both; no child with a
     * warningView ID is looked up.
     */
    @NonNull
    public final ConstraintLayout warningView;

    private EmptyStateViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
                                  @NonNull LinearLayoutCompat contentView,
                                  @NonNull LinearLayout emptyStateView, @NonNull ImageView ivImageViewEmpty,
                                  @NonNull ImageView overlayImage, @NonNull ProgressBar progressBar,
                                  @NonNull TextView textEmptyDescription, @NonNull TextView textEmptyTitle,
                                  @NonNull TextView textErrorMessage, @NonNull TextView textErrorTitle,
                                  @NonNull ConstraintLayout warningView) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.contentView = contentView;
        this.emptyStateView = emptyStateView;
        this.ivImageViewEmpty = ivImageViewEmpty;
        this.overlayImage = overlayImage;
        this.progressBar = progressBar;
        this.textEmptyDescription = textEmptyDescription;
        this.textEmptyTitle = textEmptyTitle;
        this.textErrorMessage = textErrorMessage;
        this.textErrorTitle = textErrorTitle;
        this.warningView = warningView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyStateViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the root is neither attached nor given layout parameters
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyStateViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed false, so the inflater only uses parent for layout parameters;
        // attaching is done below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.empty_state_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyStateViewBinding bind(@NonNull View rootView) {
        // Holds the ID of the view being looked up; after a failed lookup it still names that
        // view, which is how the error message below reports it.
        int id;
        // Any failed lookup breaks out of this labeled block to the shared error path; only a full
        // set of ten found views reaches the return inside it.
        missingId:
        {
            id = R.id.btnRetry;
            Button btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.contentView;
            LinearLayoutCompat contentView = ViewBindings.findChildViewById(rootView, id);
            if (contentView == null) {
                break missingId;
            }

            id = R.id.emptyStateView;
            LinearLayout emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) {
                break missingId;
            }

            id = R.id.ivImageViewEmpty;
            ImageView ivImageViewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivImageViewEmpty == null) {
                break missingId;
            }

            id = R.id.overlayImage;
            ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
            if (overlayImage == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.textEmptyDescription;
            TextView textEmptyDescription = ViewBindings.findChildViewById(rootView, id);
            if (textEmptyDescription == null) {
                break missingId;
            }

            id = R.id.textEmptyTitle;
            TextView textEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (textEmptyTitle == null) {
                break missingId;
            }

            id = R.id.textErrorMessage;
            TextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (textErrorMessage == null) {
                break missingId;
            }

            id = R.id.textErrorTitle;
            TextView textErrorTitle = ViewBindings.findChildViewById(rootView, id);
            if (textErrorTitle == null) {
                break missingId;
            }

            // The root is reused for warningView rather than looked up; this cast and the one
            // below throw ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout warningView = (ConstraintLayout) rootView;

            return new EmptyStateViewBinding((ConstraintLayout) rootView, btnRetry, contentView,
                    emptyStateView, ivImageViewEmpty, overlayImage, progressBar, textEmptyDescription,
                    textEmptyTitle, textErrorMessage, textErrorTitle, warningView);
        }
        // Turns the numeric ID into its resource name in package:type/entry form, so a missing
        // btnRetry is reported by its btnRetry entry; lookups after the first failure are never
        // tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
