/*
 * Counts activity starts and stops across the app to tell when no activity is visible. At that
 * moment it ends the process if createdDate is 24 hours or more in the past. createdDate is a
 * static that must be set before any activity stops. The other callbacks only log.
 */
package com.dorvalia.ratiotv.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dorvalia.common.utils.Logger;

import java.util.Date;

public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = MyLifecycleHandler.class.getSimpleName();

    // Counts of started and stopped activities; the app is visible while more have started than stopped.
    private static int started = 0;
    /**
     * The counters only grow, so visibility is judged by their difference; they are static and
     * shared by every handler instance.
     */
    private static int stopped = 0;
    public static Date createdDate;

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.Logd(TAG, "Tracking Activity Stopped: " + activity);
        stopped++;

        if(started > stopped) {
            Logger.Logd(TAG,"application is visible ");
        } else {
            Logger.Logd(TAG,"application is NOT visible");
            Date currDate = new Date();
            // The difference is negative because createdDate is earlier, and long division
            // truncates toward zero. For example, 30 hours 40 minutes gives -30, whose absolute
            // value passes the 24 check, while 23 hours 59 minutes gives -23 and keeps the
            // process.
            long diffHours = (createdDate.getTime() - currDate.getTime())/ (60*60*1000);
            if (Math.abs(diffHours) >= 24) {
                // The app has been alive for at least a day; kill the process so it starts fresh next time.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.Logd(TAG, "Tracking Activity Started: " + activity);
        started++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity,
                                            Bundle outState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.Logd(TAG, "Tracking Activity Resumed: " + activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.Logd(TAG, "Tracking Activity Paused: " + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.Logd(TAG, "Tracking Activity Destroyed: " + activity);
    }

    @Override
    public void onActivityCreated(Activity activity,
                                  Bundle savedInstanceState) {
        Logger.Logd(TAG, "Tracking Activity Created: " + activity);
    }
}
