/*
 * Binds R.layout.activity_plan to typed references under a ConstraintLayout root: two ImageViews,
 * three TextViews, an EditText and two FrameLayouts. inflate builds the tree and hands it to bind.
 * bind resolves each child by ID in declaration order and either returns a complete binding or
 * throws a NullPointerException naming the first missing ID. The root is exposed twice, through
 * getRoot and as planRoot, both holding the same ConstraintLayout.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class ActivityPlanBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot; it is the same object stored in planRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView btnSavePlan;

    @NonNull
    public final EditText etPlanContent;

    @NonNull
    public final ImageView ivPlanBackground;

    @NonNull
    public final FrameLayout planInputPanel;

    /**
     * Holds the same ConstraintLayout as rootView; bind fills it by a cast because the child
     * lookup never matches the root view itself.
     */
    @NonNull
    public final ConstraintLayout planRoot;

    @NonNull
    public final FrameLayout planTopBar;

    @NonNull
    public final TextView tvPlanCount;

    @NonNull
    public final TextView tvPlanTitle;

    private ActivityPlanBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
                                @NonNull TextView btnSavePlan, @NonNull EditText etPlanContent,
                                @NonNull ImageView ivPlanBackground, @NonNull FrameLayout planInputPanel,
                                @NonNull ConstraintLayout planRoot, @NonNull FrameLayout planTopBar,
                                @NonNull TextView tvPlanCount, @NonNull TextView tvPlanTitle) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnSavePlan = btnSavePlan;
        this.etPlanContent = etPlanContent;
        this.ivPlanBackground = ivPlanBackground;
        this.planInputPanel = planInputPanel;
        this.planRoot = planRoot;
        this.planTopBar = planTopBar;
        this.tvPlanCount = tvPlanCount;
        this.tvPlanTitle = tvPlanTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPlanBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attaching yields a detached root without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout root; the parent only
        // shapes layout params. The addView below attaches it and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlanBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each search, so breaking out of this labeled block leaves it
        // holding the ID of the first view not found. Later lookups are then skipped.
        missingId:
        {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_save_plan;
            TextView btnSavePlan = ViewBindings.findChildViewById(rootView, id);
            if (btnSavePlan == null) {
                break missingId;
            }

            id = R.id.et_plan_content;
            EditText etPlanContent = ViewBindings.findChildViewById(rootView, id);
            if (etPlanContent == null) {
                break missingId;
            }

            id = R.id.iv_plan_background;
            ImageView ivPlanBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivPlanBackground == null) {
                break missingId;
            }

            id = R.id.plan_input_panel;
            FrameLayout planInputPanel = ViewBindings.findChildViewById(rootView, id);
            if (planInputPanel == null) {
                break missingId;
            }

            // No null check is needed here: rootView is annotated non-null, and findChildViewById
            // would not find the root under its own ID since it searches only descendants. A root
            // that is not a ConstraintLayout fails here with ClassCastException.
            ConstraintLayout planRoot = (ConstraintLayout) rootView;

            id = R.id.plan_top_bar;
            FrameLayout planTopBar = ViewBindings.findChildViewById(rootView, id);
            if (planTopBar == null) {
                break missingId;
            }

            id = R.id.tv_plan_count;
            TextView tvPlanCount = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanCount == null) {
                break missingId;
            }

            id = R.id.tv_plan_title;
            TextView tvPlanTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanTitle == null) {
                break missingId;
            }

            // planRoot and the first argument are the same ConstraintLayout, so getRoot() and
            // planRoot always refer to one view.
            return new ActivityPlanBinding((ConstraintLayout) rootView, btnBack, btnSavePlan, etPlanContent,
                    ivPlanBackground, planInputPanel, planRoot, planTopBar, tvPlanCount, tvPlanTitle);
        }
        // Only a break reaches this line, so the message names exactly one ID, the first missing
        // one in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
