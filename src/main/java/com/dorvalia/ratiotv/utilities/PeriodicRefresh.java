/*
 * Runs a task once on an activity's UI thread after a delay, using one scheduler thread shared by
 * every instance; another run needs another start call. start schedules only while nothing is
 * pending and stop cancels the pending run. Both hold the instance lock, which the scheduled run
 * also takes before acting.
 */
package com.dorvalia.ratiotv.utilities;

import android.app.Activity;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PeriodicRefresh {
    /**
     * Static, so all instances queue on this one thread.
     */
    private static ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(1);

    private Runnable mTask;
    private Future<?> mRefreshFuture;

    public PeriodicRefresh(Runnable task) {
        mTask = task;
    }

    public synchronized void start(final int refreshRate, final Activity context) {
        if (mRefreshFuture == null) {
            // A rate of 0 schedules nothing.
            if (refreshRate != 0) {
                // Holding its own future lets the run check it is still the current schedule; a
                // run that started just before stop and a new start finds a different future and
                // does nothing.
                final Future<?>[] self = new Future<?>[1];
                self[0] = mRefreshFuture = mExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PeriodicRefresh.this) {
                            if (mRefreshFuture == self[0]) {
                                mRefreshFuture = null;

                                // mRefreshFuture is cleared first, so start can schedule again
                                // even when a finishing or null activity skips the task.
                                if (context != null && !context.isFinishing()) {
                                    context.runOnUiThread(mTask);
                                }
                            }
                        }
                    }
                }, refreshRate, TimeUnit.MILLISECONDS);
            }
        }
    }

    public synchronized void stop() {
        if(mRefreshFuture != null) {
            // cancel(false) does not interrupt a run already in progress; the identity check above
            // keeps such a run from acting.
            mRefreshFuture.cancel(false);
            mRefreshFuture = null;
        }
    }
}
