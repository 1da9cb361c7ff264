// Stand-in for the Localytics SDK (com.localytics.android), which no registry serves: it sends nothing anywhere,
// so tagging does nothing.
package com.localytics.android;

import java.util.Map;

public class Localytics {

    public static void tagEvent(String event, Map<String, String> attributes) {
    }

    public static void tagScreen(String screen) {
    }
}
