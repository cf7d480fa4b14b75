// Stand-in for the ad SDK's callback type. Every method has a no-op default, so Kotlin objects and
// Java anonymous classes override only what they need.
package com.fenrizo.ads;

public interface AdCallback {
    default void onLoaded() {
    }

    default void onRendered(float width, float height) {
    }

    default void onShown() {
    }

    default void onClicked() {
    }

    default void onClosed() {
    }

    default void onSkipped() {
    }

    default void onError(AdError error) {
    }
}
