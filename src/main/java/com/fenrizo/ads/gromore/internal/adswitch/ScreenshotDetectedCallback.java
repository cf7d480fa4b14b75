package com.fenrizo.ads.gromore.internal.adswitch;

import android.app.Activity;

import com.fenrizo.ads.gromore.AdSwitchListener;

/**
 * Records a screenshot of the activity as the "screenshot" signal.
 */
public final class ScreenshotDetectedCallback implements ScreenCaptureListener {

    private final AdSwitchManager manager;
    private final Activity activity;

    public ScreenshotDetectedCallback(AdSwitchManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onScreenCaptured() {
        AdSwitchListener listener;
        synchronized (manager.lock) {
            manager.screenshotSwitch = 1;
            listener = manager.switchListener;
        }
        AdSwitchManager.saveSwitchSignal(activity, "screenshot", 1);
        if (listener != null) {
            listener.onSwitchOn("screenshot", 1);
        }
    }
}
