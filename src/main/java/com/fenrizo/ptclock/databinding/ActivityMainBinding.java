/*
 * Wraps R.layout.activity_main in typed references: the ConstraintLayout root, this app's
 * BottomTabView, four FrameLayouts and a ViewPager2. inflate creates the view tree and always
 * finishes in bind. bind resolves the six children by ID in a fixed order and either builds the
 * binding with all of them or throws a NullPointerException naming the first ID not found. The
 * root itself is never looked up; it is only cast and returned by getRoot.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fenrizo.ptclock.R;
import com.fenrizo.ptclock.view.BottomTabView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BottomTabView bottomTab;

    @NonNull
    public final FrameLayout firstFrameLayout;

    @NonNull
    public final FrameLayout flBannerAd;

    @NonNull
    public final FrameLayout flQuitAppSplash;

    @NonNull
    public final FrameLayout secondFrameLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull BottomTabView bottomTab,
                                @NonNull FrameLayout firstFrameLayout, @NonNull FrameLayout flBannerAd,
                                @NonNull FrameLayout flQuitAppSplash, @NonNull FrameLayout secondFrameLayout,
                                @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bottomTab = bottomTab;
        this.firstFrameLayout = firstFrameLayout;
        this.flBannerAd = flBannerAd;
        this.flQuitAppSplash = flQuitAppSplash;
        this.secondFrameLayout = secondFrameLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false means the root comes back detached and without
        // container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The inflater never attaches, so it returns the layout root itself. The explicit addView
        // does the attaching when requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so breaking out of this labeled block leaves it pointing
        // at the first view that was absent. The exception message after the block depends on
        // that.
        missingId:
        {
            id = R.id.bottomTab;
            // findChildViewById is generic and its cast is unchecked. If the view under this ID is
            // not a BottomTabView, the failure is a ClassCastException on this assignment, not a
            // null; only an absent ID takes the break.
            BottomTabView bottomTab = ViewBindings.findChildViewById(rootView, id);
            if (bottomTab == null) {
                break missingId;
            }

            id = R.id.firstFrameLayout;
            FrameLayout firstFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstFrameLayout == null) {
                break missingId;
            }

            id = R.id.fl_banner_ad;
            FrameLayout flBannerAd = ViewBindings.findChildViewById(rootView, id);
            if (flBannerAd == null) {
                break missingId;
            }

            id = R.id.fl_quit_app_splash;
            FrameLayout flQuitAppSplash = ViewBindings.findChildViewById(rootView, id);
            if (flQuitAppSplash == null) {
                break missingId;
            }

            id = R.id.secondFrameLayout;
            FrameLayout secondFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondFrameLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a ConstraintLayout, otherwise
            // ClassCastException is thrown here.
            return new ActivityMainBinding((ConstraintLayout) rootView, bottomTab, firstFrameLayout, flBannerAd,
                    flQuitAppSplash, secondFrameLayout, viewPager);
        }
        // Reached only through a break, so the message names the first missing view, not every one
        // that is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
