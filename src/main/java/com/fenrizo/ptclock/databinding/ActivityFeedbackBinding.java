/*
 * Binds the feedback layout R.layout.activity_feedback to typed view references under a
 * LinearLayout root. Both inflate overloads build the view tree and end in bind. bind finds the
 * two EditTexts, the ImageView, the FrameLayout and the TextView by ID. It either returns a
 * binding whose fields are all non-null or throws a NullPointerException naming the first ID it
 * could not find.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etFeedbackContent;

    @NonNull
    public final EditText etFeedbackPhone;

    @NonNull
    public final ImageView ivFeedbackBack;

    @NonNull
    public final FrameLayout llFeedbackTop;

    @NonNull
    public final TextView tvFeedbackNext;

    private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText etFeedbackContent,
                                    @NonNull EditText etFeedbackPhone, @NonNull ImageView ivFeedbackBack,
                                    @NonNull FrameLayout llFeedbackTop, @NonNull TextView tvFeedbackNext) {
        this.rootView = rootView;
        this.etFeedbackContent = etFeedbackContent;
        this.etFeedbackPhone = etFeedbackPhone;
        this.ivFeedbackBack = ivFeedbackBack;
        this.llFeedbackTop = llFeedbackTop;
        this.tvFeedbackNext = tvFeedbackNext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached until
        // the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot is false even when attaching, so inflate returns the layout root rather
        // than the parent, and the parent only supplies layout params. The addView below does the
        // attaching, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its ID in id before searching, so a break out of this labeled block
        // leaves id naming the view that was missing. The checks run in field order and stop at
        // the first miss.
        missingId:
        {
            id = R.id.et_feedback_content;
            EditText etFeedbackContent = ViewBindings.findChildViewById(rootView, id);
            if (etFeedbackContent == null) {
                break missingId;
            }

            id = R.id.et_feedback_phone;
            EditText etFeedbackPhone = ViewBindings.findChildViewById(rootView, id);
            if (etFeedbackPhone == null) {
                break missingId;
            }

            id = R.id.iv_feedback_back;
            ImageView ivFeedbackBack = ViewBindings.findChildViewById(rootView, id);
            if (ivFeedbackBack == null) {
                break missingId;
            }

            id = R.id.ll_feedback_top;
            FrameLayout llFeedbackTop = ViewBindings.findChildViewById(rootView, id);
            if (llFeedbackTop == null) {
                break missingId;
            }

            id = R.id.tv_feedback_next;
            TextView tvFeedbackNext = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedbackNext == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type fails here
            // with ClassCastException.
            return new ActivityFeedbackBinding((LinearLayout) rootView, etFeedbackContent, etFeedbackPhone, ivFeedbackBack,
                    llFeedbackTop, tvFeedbackNext);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
