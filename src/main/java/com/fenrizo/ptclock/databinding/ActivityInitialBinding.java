/*
 * Gives typed access to the views of R.layout.activity_initial, whose root is a FrameLayout.
 * inflate builds the layout and passes its root to bind. bind finds the container FrameLayout, the
 * logo ImageView, the ConstraintLayout and the ProgressBar by ID. It either returns a binding with
 * all four present or throws a NullPointerException naming the first ID it could not find.
 */
package com.fenrizo.ptclock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenrizo.ptclock.R;

public final class ActivityInitialBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flSplashContainer;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final ConstraintLayout layoutLoading;

    @NonNull
    public final ProgressBar pbInitial;

    private ActivityInitialBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flSplashContainer,
                                   @NonNull ImageView imgLogo, @NonNull ConstraintLayout layoutLoading,
                                   @NonNull ProgressBar pbInitial) {
        this.rootView = rootView;
        this.flSplashContainer = flSplashContainer;
        this.imgLogo = imgLogo;
        this.layoutLoading = layoutLoading;
        this.pbInitial = pbInitial;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInitialBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is inflated with no container layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInitialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Because attachToRoot is false, inflate returns the layout root and not the parent.
        // Attaching happens only through addView when attachToParent is set, and then parent must
        // not be null.
        View root = inflater.inflate(R.layout.activity_initial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInitialBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still holding the missing view's ID.
        // The throw below turns that ID into a resource name for its message.
        missingId:
        {
            id = R.id.fl_splash_container;
            FrameLayout flSplashContainer = ViewBindings.findChildViewById(rootView, id);
            if (flSplashContainer == null) {
                break missingId;
            }

            id = R.id.img_logo;
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            id = R.id.layout_loading;
            ConstraintLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }

            id = R.id.pb_initial;
            ProgressBar pbInitial = ViewBindings.findChildViewById(rootView, id);
            if (pbInitial == null) {
                break missingId;
            }

            return new ActivityInitialBinding((FrameLayout) rootView, flSplashContainer, imgLogo, layoutLoading,
                    pbInitial);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
