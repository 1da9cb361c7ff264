// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger, which no registry here serves: it sends
// nothing anywhere, so logging the app's activation does nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
