package com.fenrizo.ads.gromore.internal.adswitch;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Runs the platform's screen-capture callbacks on the tracker thread behind the handler.
 */
public final class HandlerExecutor implements Executor {

    private final Handler handler;

    public HandlerExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
