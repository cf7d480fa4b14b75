package com.fenrizo.ads.gromore.internal.adswitch;

import android.app.Activity;

/**
 * A platform screen-capture callback as registered for one activity (API 34).
 */
public interface ScreenCaptureListener extends Activity.ScreenCaptureCallback {
}
