// Stand-in for the ad SDK's slot configuration, keeping the code ids its builder is given.
package com.fenrizo.ads.gromore;

public final class GroMoreSlotConfig {
    String splashCodeId;
    String rewardCodeId;
    String fullScreenCodeId;
    String bannerCodeId;

    public static final class Builder {
        private final GroMoreSlotConfig config = new GroMoreSlotConfig();

        public Builder setSplashCodeId(String splashCodeId) {
            config.splashCodeId = splashCodeId;
            return this;
        }

        public Builder setRewardCodeId(String rewardCodeId) {
            config.rewardCodeId = rewardCodeId;
            return this;
        }

        public Builder setFullScreenCodeId(String fullScreenCodeId) {
            config.fullScreenCodeId = fullScreenCodeId;
            return this;
        }

        public Builder setBannerCodeId(String bannerCodeId) {
            config.bannerCodeId = bannerCodeId;
            return this;
        }

        public GroMoreSlotConfig build() {
            return config;
        }
    }
}
