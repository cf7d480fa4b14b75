// Stand-in for the ad SDK's entry point, for an ad service that has no ads: it keeps the config,
// starts the ad-switch signals, never has an ad ready, and stores feedback in the app's files dir
// in place of the feedback service.
package com.fenrizo.ads;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.fenrizo.ads.gromore.internal.adswitch.AdSwitchManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AdSdk {

    public static final int ERROR_NOT_INITIALIZED = 40001;
    public static final int ERROR_STORAGE = 40002;

    private static final String TAG = "AdSdk";
    private static final AdManager MANAGER = new AdManager();

    private static Application application;
    private static AdConfig config;
    private static boolean initialized;

    private AdSdk() {
    }

    public static synchronized void initialize(Application app, AdConfig adConfig) {
        application = app;
        config = adConfig;
        initialized = true;
        AdSwitchManager.instance.init(app, (key, state) -> Log.d(TAG, "ad switch " + key + "=" + state));
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static boolean isAdConfigReady() {
        return isInitialized();
    }

    public static boolean isAdsEnabled() {
        return false;
    }

    public static boolean isReady() {
        return false;
    }

    public static String getAdMode() {
        return "none";
    }

    public static AdManager manager() {
        return MANAGER;
    }

    /**
     * Appends the request as one JSON line to ad_feedback.jsonl and answers with its line number.
     */
    public static void submitFeedback(AdFeedbackSubmitRequest request, AdFeedbackSubmitListener listener) {
        Application app;
        synchronized (AdSdk.class) {
            app = initialized ? application : null;
        }
        if (app == null) {
            listener.onFailure(ERROR_NOT_INITIALIZED, "广告服务未初始化");
            return;
        }
        int lineNumber;
        try {
            String line = new JSONObject()
                    .put("content", request.feedbackContent)
                    .put("contact", request.contact)
                    .put("adIssue", request.adIssue)
                    .put("time", System.currentTimeMillis())
                    .toString();
            File file = new File(app.getFilesDir(), "ad_feedback.jsonl");
            synchronized (AdSdk.class) {
                lineNumber = (file.exists() ? Files.readAllLines(file.toPath()).size() : 0) + 1;
                try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                    writer.write(line + "\n");
                }
            }
        } catch (IOException | JSONException e) {
            listener.onFailure(ERROR_STORAGE, String.valueOf(e.getMessage()));
            return;
        }
        listener.onSuccess(new AdFeedbackSubmitResult(lineNumber));
    }

    public static void markPrivacyPolicyReadFull(Context context) {
        AdSwitchManager.saveSwitchSignal(context, "privacy_policy_read_full", 1);
    }
}
