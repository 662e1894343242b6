package com.fenrilio.helper.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Construction starts the work: doHandler() on a background thread, then doComplete(result) on the
 * main thread. When doHandler() throws, doComplete() is not called. Works run one at a time in the
 * order started, so answers come back in the order the requests were made.
 */
public abstract class UtilAsyHandler<T> {

    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "UtilAsyHandler");
        thread.setDaemon(true);
        return thread;
    });

    public UtilAsyHandler() {
        POOL.execute(() -> {
            final T result;
            try {
                result = doHandler();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> doComplete(result));
        });
    }

    protected abstract T doHandler() throws Exception;

    protected abstract void doComplete(T result);
}
