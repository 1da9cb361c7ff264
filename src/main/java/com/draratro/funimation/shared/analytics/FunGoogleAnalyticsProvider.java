/*
 * Relays one analytics hit to up to two Google Analytics trackers, named by the "account" and
 * "account2" entries of the input. The hit map built by the inherited getDataMap gets the current
 * page URL and screenview checks before it is sent.
 */
package com.draratro.funimation.shared.analytics;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.analytics.GoogleAnalyticsProvider;

import java.util.Map;

/***
 * Extends the {@link com.dorvalia.ratiotv.analytics.GoogleAnalyticsProvider}
 * Uses a second Google Analytics Account/Tracker to relay the analytics data.
 *
 */
public class FunGoogleAnalyticsProvider extends GoogleAnalyticsProvider {
    private static final String TAG = FunGoogleAnalyticsProvider.class.getSimpleName();

    protected static final String ACCOUNT2 = "account2";

    static {
        // Adds ACCOUNT2 to the inherited IGNORE_VARS collection once, at class load.
        IGNORE_VARS.add(ACCOUNT2);
    }

    /***
     * Constructor
     * @param context
     */
    public FunGoogleAnalyticsProvider(Context context) {
        super(context);
    }

    @Override
    public void sendAnalyticsData(String[] reportingAreas, Map<String, String> analyticsData) {
        Map<String, String> map = getDataMap(analyticsData);
        // Nothing is sent unless the built map holds at least two entries.
        if (map.size() > 1) {
            GoogleAnalytics theInstance = GoogleAnalytics.getInstance(mContext);
            Tracker tracker1 = null;
            Tracker tracker2 = null;
            // Tracker IDs come from the raw input, not the built map; a missing ID leaves that
            // tracker null, and it is not sent to.
            if (analyticsData.get("account") != null) {
                tracker1 = theInstance.getTracker(analyticsData.get("account"));
            }
            if (analyticsData.get(ACCOUNT2) != null) {
                tracker2 = theInstance.getTracker(analyticsData.get(ACCOUNT2));
            }

            if (AnalyticsService.getCurrentPageUrl() != null)
                map.put("&dl", AnalyticsService.getCurrentPageUrl());
            // Screenview hits need &dt; a missing &cd is copied from it, so &dt "Home" alone also
            // sends &cd "Home".
            if (map.get("&t").equals("screenview")) {
                if (!map.containsKey("&dt")) {
                    Logger.Logd(TAG, "NO VALUE FOR &dt (pageName) is provided in the feed.  Event not reported.");
                    return;
                }
                if (!map.containsKey("&cd")) {
                    Logger.Logd(TAG, "NO VALUE FOR &cd (screenName) is provided in the feed.  Using value of &dt.");
                    map.put("&cd", map.get("&dt"));
                }
            }

            Logger.Logd(TAG, "sendAnalyticsData: " + map);

            // Both trackers get the same map, so the hit is reported once per account.
            if (tracker1 != null)
                tracker1.send(map);
            if (tracker2 != null)
                tracker2.send(map);
        }
    }
}
