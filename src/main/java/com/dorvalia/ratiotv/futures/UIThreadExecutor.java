package com.dorvalia.ratiotv.futures;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.AbstractListeningExecutorService;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs each task on the main (UI) thread: it posts the task to the main looper, so a task submitted from the UI
 * thread runs after the work in hand. The main thread lives as long as the app, so this executor never shuts down.
 */
public class UIThreadExecutor extends AbstractListeningExecutorService {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        mHandler.post(command);
    }

    @Override
    public void shutdown() {
        throw new UnsupportedOperationException("The UI thread executor is never shut down");
    }

    @Override
    public List<Runnable> shutdownNow() {
        throw new UnsupportedOperationException("The UI thread executor is never shut down");
    }

    @Override
    public boolean isShutdown() {
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) {
        throw new UnsupportedOperationException("The UI thread executor is never shut down");
    }
}
