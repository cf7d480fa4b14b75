package com.fenrizo.ads.gromore.internal.adswitch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches for screenshots only while an activity is started, since the platform reports captures
 * of visible activities alone.
 */
public final class AdSwitchActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    private final AdSwitchManager manager;

    public AdSwitchActivityCallbacks(AdSwitchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        manager.attachScreenCaptureWatcher(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        manager.detachActivityWatcher(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
