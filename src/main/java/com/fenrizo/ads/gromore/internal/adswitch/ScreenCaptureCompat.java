package com.fenrizo.ads.gromore.internal.adswitch;

import android.app.Activity;

import java.util.concurrent.Executor;

/**
 * Activity.registerScreenCaptureCallback and its unregister, API 34 and up.
 */
public final class ScreenCaptureCompat {

    private ScreenCaptureCompat() {
    }

    public static ScreenCaptureListener register(Activity activity, Executor executor,
                                                 ScreenshotDetectedCallback callback) {
        activity.registerScreenCaptureCallback(executor, callback);
        return callback;
    }

    /**
     * Takes the stored callback as an Object, as AdSwitchManager keeps it; anything else is
     * ignored.
     */
    public static void unregister(Activity activity, Object callback) {
        if (callback instanceof ScreenCaptureListener) {
            activity.unregisterScreenCaptureCallback((ScreenCaptureListener) callback);
        }
    }
}
