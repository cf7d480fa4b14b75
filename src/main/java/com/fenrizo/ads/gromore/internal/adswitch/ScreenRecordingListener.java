package com.fenrizo.ads.gromore.internal.adswitch;

import java.util.function.Consumer;

/**
 * A platform screen-recording callback (API 35); it receives the recording state.
 */
public interface ScreenRecordingListener extends Consumer<Integer> {
}
