// Stand-in for the ad SDK's configuration, keeping the values its builder is given.
package com.fenrizo.ads;

import com.fenrizo.ads.gromore.GroMoreSlotConfig;

public final class AdConfig {
    String appId;
    String appName;
    boolean debug;
    boolean logEnabled;
    boolean useMediation;
    String umengAppKey;
    String channel;
    String track;
    String appMark;
    GroMoreSlotConfig slotConfig;
    String apiAppId;
    AdFeedbackConfig feedbackConfig;

    public static final class Builder {
        private final AdConfig config = new AdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            config.logEnabled = logEnabled;
            return this;
        }

        public Builder setUseMediation(boolean useMediation) {
            config.useMediation = useMediation;
            return this;
        }

        public Builder setUmengAppKey(String umengAppKey) {
            config.umengAppKey = umengAppKey;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setTrack(String track) {
            config.track = track;
            return this;
        }

        public Builder setAppMark(String appMark) {
            config.appMark = appMark;
            return this;
        }

        public Builder setSlotConfig(GroMoreSlotConfig slotConfig) {
            config.slotConfig = slotConfig;
            return this;
        }

        public Builder setApiAppId(String apiAppId) {
            config.apiAppId = apiAppId;
            return this;
        }

        public Builder setFeedbackConfig(AdFeedbackConfig feedbackConfig) {
            config.feedbackConfig = feedbackConfig;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
