// Stand-in for the Google Analytics SDK v3 for Android (com.google.analytics.tracking.android), which no registry
// serves: hands out the trackers, which send nothing anywhere.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics sInstance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return sInstance;
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker();
    }
}
