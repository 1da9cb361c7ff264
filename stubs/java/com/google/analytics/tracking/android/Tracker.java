// Stand-in for the Google Analytics SDK v3 for Android (com.google.analytics.tracking.android), which no registry
// serves: a tracker sends nothing anywhere, so send does nothing.
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> params) {
    }
}
