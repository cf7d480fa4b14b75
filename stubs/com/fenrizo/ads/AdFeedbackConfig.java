// Stand-in for the ad SDK's feedback configuration, keeping the interval and the navigator that
// opens the app's feedback page.
package com.fenrizo.ads;

import android.app.Activity;

public final class AdFeedbackConfig {
    int triggerInterval;
    Navigator navigator;

    /**
     * Opens the app's feedback page from the given activity; source names what asked for it.
     */
    public interface Navigator {
        void open(Activity activity, String source);
    }

    public static final class Builder {
        private final AdFeedbackConfig config = new AdFeedbackConfig();

        public Builder setTriggerInterval(int triggerInterval) {
            config.triggerInterval = triggerInterval;
            return this;
        }

        public Builder setNavigator(Navigator navigator) {
            config.navigator = navigator;
            return this;
        }

        public AdFeedbackConfig build() {
            return config;
        }
    }
}
