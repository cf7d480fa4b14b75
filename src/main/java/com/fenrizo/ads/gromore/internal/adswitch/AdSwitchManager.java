/*
 * Keeps two on/off signals, screenshot and screen recording, as booleans in a private
 * SharedPreferences file and mirrors each in an int field that this class only ever raises from 0
 * to 1. init stores the application and listener and merges the stored signals into memory. Once
 * per process it starts a background HandlerThread wrapped in a HandlerExecutor, which carries
 * capture callbacks off the main thread, then registers activity lifecycle callbacks and a
 * screen-recording detector. Per-activity screenshot watchers live in an identity map, added by
 * attachScreenCaptureWatcher and removed by detachActivityWatcher. One lock guards all shared
 * fields, and most methods swallow every Throwable, so failures do nothing or report 0.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.WindowManager;

import com.fenrizo.ads.gromore.AdSwitchListener;

import java.util.IdentityHashMap;

public final class AdSwitchManager {

    /**
     * Single shared instance, so every field below is process-wide state.
     */
    public static final AdSwitchManager instance = new AdSwitchManager();

    /**
     * Held only for short reads and writes; framework register and unregister calls always run
     * after it is released.
     */
    public final Object lock = new Object();
    /**
     * Keyed by reference, so an activity matches only itself and not an equal one. Values are the
     * objects returned by ScreenCaptureCompat.register, which are needed again to unregister.
     */
    public final IdentityHashMap<Activity, Object> activityCallbacks =
            new IdentityHashMap<Activity, Object>();

    public Application application;
    public AdSwitchListener switchListener;
    public HandlerThread handlerThread;
    public HandlerExecutor behaviorTracker;
    public AdSwitchActivityCallbacks lifecycleCallback;
    /**
     * Set once in init and never cleared in this class, so the thread, executor and lifecycle
     * callback are built only once.
     */
    public boolean threadStarted;
    /**
     * Claimed under the lock before registration and reset to false when registration fails, so a
     * later init can try again.
     */
    public boolean lifecycleRegistered;
    public boolean recordingCallbackRegistered;
    /**
     * Holds 0 or 1; for example, a stored true reads as 1, and max(0, 1) leaves 1 here.
     */
    public int screenshotSwitch;
    public int screenRecordSwitch;

    /**
     * If the application context is not an Application, nothing is recorded, not even the
     * listener.
     */
    public final void init(Application app, AdSwitchListener listener) {
        try {
            Context appContext = app.getApplicationContext();
            if (appContext instanceof Application) {
                boolean registerLifecycle;
                boolean registerRecordingCallback;
                synchronized (lock) {
                    application = (Application) appContext;
                    switchListener = listener;
                    // Math.max means a 1 already in memory survives a stored false: max(1, 0) = 1.
                    screenshotSwitch = Math.max(
                            screenshotSwitch,
                            readSwitchSignal(appContext, "screenshot"));
                    screenRecordSwitch = Math.max(
                            screenRecordSwitch,
                            readSwitchSignal(appContext, "screen_record"));
                    if (!threadStarted) {
                        handlerThread = new HandlerThread("AdSwitchScreenBehaviorTracker");
                        handlerThread.start();
                        Handler handler = new Handler(handlerThread.getLooper());
                        behaviorTracker = new HandlerExecutor(handler);
                        lifecycleCallback = new AdSwitchActivityCallbacks(this);
                        threadStarted = true;
                    }
                    // Flags are claimed inside the lock but registration happens after it is
                    // released, so two concurrent init calls cannot both register and no
                    // registration runs under the lock.
                    registerLifecycle = !lifecycleRegistered;
                    if (registerLifecycle) {
                        lifecycleRegistered = true;
                    }
                    registerRecordingCallback = !recordingCallbackRegistered;
                    if (registerRecordingCallback) {
                        recordingCallbackRegistered = true;
                    }
                }
                if (registerLifecycle) {
                    registerLifecycleCallbacks((Application) appContext);
                }
                if (registerRecordingCallback) {
                    startScreenRecordDetector((Application) appContext);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * A cached 1 returns without touching storage. Otherwise preferences are read; a 1 is cached,
     * but a 0 is not, so a later saved true is still seen. Any error gives 0.
     */
    public final int getScreenshotState(Context context) {
        try {
            synchronized (lock) {
                if (screenshotSwitch == 1) {
                    return 1;
                }
            }
            int stored = readSwitchSignal(context, "screenshot");
            if (stored == 1) {
                synchronized (lock) {
                    screenshotSwitch = 1;
                }
            }
            return stored;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Same flow as getScreenshotState, for the screen_record key.
     */
    public final int getScreenRecordState(Context context) {
        try {
            synchronized (lock) {
                if (screenRecordSwitch == 1) {
                    return 1;
                }
            }
            int stored = readSwitchSignal(context, "screen_record");
            if (stored == 1) {
                synchronized (lock) {
                    screenRecordSwitch = 1;
                }
            }
            return stored;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Uses the argument's application context first; falls back to the application stored by init,
     * which is null before init has run.
     */
    public final Context resolveAppContext(Context context) {
        Context appContext = context != null ? context.getApplicationContext() : null;
        if (appContext != null) {
            return appContext;
        }
        synchronized (lock) {
            return application;
        }
    }

    /**
     * A missing callback or a failed registration clears lifecycleRegistered so the next init
     * retries.
     */
    public final void registerLifecycleCallbacks(Application application) {
        try {
            AdSwitchActivityCallbacks callback;
            synchronized (lock) {
                callback = lifecycleCallback;
            }
            if (callback == null) {
                synchronized (lock) {
                    lifecycleRegistered = false;
                }
                return;
            }
            application.registerActivityLifecycleCallbacks(callback);
        } catch (Throwable ignored) {
            synchronized (lock) {
                lifecycleRegistered = false;
            }
        }
    }

    /**
     * Needs API 34 and a granted DETECT_SCREEN_CAPTURE permission. The lock is released during
     * registration, so the map is checked again afterwards and a second watcher for the same
     * activity is dropped.
     */
    public final void attachScreenCaptureWatcher(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || activity == null
                    || activity.checkSelfPermission(Manifest.permission.DETECT_SCREEN_CAPTURE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            HandlerExecutor tracker;
            synchronized (lock) {
                // Skips when init has not started the thread or the activity already has a
                // watcher.
                if (!threadStarted || activityCallbacks.containsKey(activity)) {
                    return;
                }
                tracker = behaviorTracker;
            }
            if (tracker == null) {
                return;
            }
            ScreenCaptureListener callback = ScreenCaptureCompat.register(activity, tracker,
                    new ScreenshotDetectedCallback(this, activity));
            synchronized (lock) {
                if (threadStarted && !activityCallbacks.containsKey(activity)) {
                    activityCallbacks.put(activity, callback);
                    return;
                }
            }
            // Another callback was stored meanwhile, so drop the one just registered.
            ScreenCaptureCompat.unregister(activity, callback);
        } catch (Throwable ignored) {
        }
    }

    public final void detachActivityWatcher(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || activity == null) {
                return;
            }
            Object callback;
            synchronized (lock) {
                // Removed under the lock but unregistered outside it; an activity that was never
                // attached is a no-op.
                callback = activityCallbacks.remove(activity);
            }
            if (callback != null) {
                ScreenCaptureCompat.unregister(activity, callback);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Needs API 35 and a granted DETECT_SCREEN_RECORDING permission. Each early return and any
     * error clears recordingCallbackRegistered so a later init can try again.
     */
    public final void startScreenRecordDetector(Application application) {
        WindowManager windowManager;
        ScreenRecordingListener callback;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                synchronized (lock) {
                    recordingCallbackRegistered = false;
                }
                return;
            }
            boolean granted;
            // Separate try so that a failed permission check counts as not granted.
            try {
                granted = application.checkSelfPermission(Manifest.permission.DETECT_SCREEN_RECORDING)
                        == PackageManager.PERMISSION_GRANTED;
            } catch (Throwable ignored) {
                granted = false;
            }
            if (!granted) {
                synchronized (lock) {
                    recordingCallbackRegistered = false;
                }
                return;
            }
            windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            HandlerExecutor tracker;
            synchronized (lock) {
                tracker = behaviorTracker;
            }
            if (windowManager == null || tracker == null) {
                synchronized (lock) {
                    recordingCallbackRegistered = false;
                }
                return;
            }
            callback = ScreenRecordingCompat.register(windowManager, tracker,
                    new ScreenRecordingDetectedCallback(this, application));
            synchronized (lock) {
                // The registration is kept only while the tracker thread is marked started.
                if (threadStarted) {
                    return;
                }
            }
        } catch (Throwable ignored) {
            synchronized (lock) {
                recordingCallbackRegistered = false;
            }
            return;
        }
        // The tracker is not running, so the registration is undone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                ScreenRecordingCompat.unregister(windowManager, callback);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Stores true only when state is 1; any other value, such as 2, stores false. apply writes
     * asynchronously, and a null context does nothing.
     */
    public static void saveSwitchSignal(Context context, String key, int state) {
        SharedPreferences preferences = null;
        try {
            Context appContext = context != null ? context.getApplicationContext() : null;
            if (appContext != null) {
                preferences = appContext.getSharedPreferences("gromore_ad_switch_signals", Context.MODE_PRIVATE);
            }
        } catch (Throwable ignored) {
        }
        try {
            if (preferences != null) {
                preferences.edit().putBoolean(key, state == 1).apply();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns 1 only when the stored boolean is true; a null context, a missing key or any error
     * gives 0.
     */
    public static int readSwitchSignal(Context context, String key) {
        SharedPreferences preferences = null;
        try {
            Context appContext = context != null ? context.getApplicationContext() : null;
            if (appContext != null) {
                preferences = appContext.getSharedPreferences("gromore_ad_switch_signals", Context.MODE_PRIVATE);
            }
        } catch (Throwable ignored) {
        }
        try {
            if (preferences != null && preferences.getBoolean(key, false)) {
                return 1;
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }
}
