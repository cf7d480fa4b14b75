package com.fenrizo.ads.gromore.internal.adswitch;

import android.app.Application;
import android.view.WindowManager;

import com.fenrizo.ads.gromore.AdSwitchListener;

/**
 * Records a visible screen recording as the "screen_record" signal; a recording that stops is not
 * a signal.
 */
public final class ScreenRecordingDetectedCallback implements ScreenRecordingListener {

    private final AdSwitchManager manager;
    private final Application application;

    public ScreenRecordingDetectedCallback(AdSwitchManager manager, Application application) {
        this.manager = manager;
        this.application = application;
    }

    @Override
    public void accept(Integer state) {
        if (state == null || state != WindowManager.SCREEN_RECORDING_STATE_VISIBLE) {
            return;
        }
        AdSwitchListener listener;
        synchronized (manager.lock) {
            manager.screenRecordSwitch = 1;
            listener = manager.switchListener;
        }
        AdSwitchManager.saveSwitchSignal(application, "screen_record", 1);
        if (listener != null) {
            listener.onSwitchOn("screen_record", 1);
        }
    }
}
