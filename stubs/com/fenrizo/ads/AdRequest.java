// Stand-in for the ad SDK's feed ad request, keeping the values its builder is given.
package com.fenrizo.ads;

public final class AdRequest {
    final AdScene scene;
    String adKey;
    int widthDp;
    int heightDp;
    int adCount;
    boolean muted;

    private AdRequest(AdScene scene) {
        this.scene = scene;
    }

    public static final class Builder {
        private final AdRequest request;

        public Builder(AdScene scene) {
            request = new AdRequest(scene);
        }

        public Builder setAdKey(String adKey) {
            request.adKey = adKey;
            return this;
        }

        public Builder setWidthDp(int widthDp) {
            request.widthDp = widthDp;
            return this;
        }

        public Builder setHeightDp(int heightDp) {
            request.heightDp = heightDp;
            return this;
        }

        public Builder setAdCount(int adCount) {
            request.adCount = adCount;
            return this;
        }

        public Builder setMuted(boolean muted) {
            request.muted = muted;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
