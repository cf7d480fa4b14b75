package com.fenrizo.ads.gromore.internal.adswitch;

import android.view.WindowManager;

import java.util.concurrent.Executor;

/**
 * WindowManager.addScreenRecordingCallback and its removal, API 35 and up.
 */
public final class ScreenRecordingCompat {

    private ScreenRecordingCompat() {
    }

    /**
     * The platform returns the state at registration without calling back, so a recording that
     * is already visible is handed to the callback here.
     */
    public static ScreenRecordingListener register(WindowManager windowManager, Executor executor,
                                                   ScreenRecordingDetectedCallback callback) {
        int state = windowManager.addScreenRecordingCallback(executor, callback);
        if (state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE) {
            executor.execute(() -> callback.accept(state));
        }
        return callback;
    }

    public static void unregister(WindowManager windowManager, ScreenRecordingListener callback) {
        windowManager.removeScreenRecordingCallback(callback);
    }
}
