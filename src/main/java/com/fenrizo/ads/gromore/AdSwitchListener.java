package com.fenrizo.ads.gromore;

/**
 * Told when an ad-switch signal turns to 1, with the signal's key and its state.
 */
public interface AdSwitchListener {
    void onSwitchOn(String key, int state);
}
