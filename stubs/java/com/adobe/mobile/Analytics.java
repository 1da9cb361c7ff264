// Stand-in for Adobe's mobile marketing SDK (com.adobe.mobile.Analytics), which no registry serves: it sends
// nothing anywhere, so tracking does nothing.
package com.adobe.mobile;

import java.util.Map;

public class Analytics {

    public static void trackAction(String action, Map<String, Object> contextData) {
    }

    public static void trackState(String state, Map<String, Object> contextData) {
    }
}
