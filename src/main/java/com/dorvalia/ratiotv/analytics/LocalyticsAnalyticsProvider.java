/*
 * Forwards analytics events to Localytics. The constructor reads an app key from the parsed app
 * config. When the context is the Application and a key is found, it registers Localytics
 * lifecycle callbacks so sessions are tagged. sendAnalyticsData takes the event and screen names
 * out of the input map, strips the reserved keys, then tags the event with the remaining entries
 * and tags the screen. With no key, nothing is sent and a warning is logged.
 */
package com.dorvalia.ratiotv.analytics;

import android.app.Application;
import android.content.Context;

import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.utilities.PointerParser;

import java.util.Arrays;
import java.util.Map;

public class LocalyticsAnalyticsProvider implements IAnalyticsProvider {
    private static final String TAG = LocalyticsAnalyticsProvider.class.getSimpleName();

    // Info specific to the Analytics provider
    public static final String APP_KEY = "appKey";
    public static final String EVENT = "event";
    public static final String SCREEN = "screen";

    protected Context mContext;
    protected final String mLocalyticsKey;

    public LocalyticsAnalyticsProvider(Context context){
        mContext = context;

        // The key is read only for an Application context; any other context leaves it null, so
        // every later send only logs a warning.
        if (mContext instanceof Application) {
            mLocalyticsKey = getAppKey();
            // Add life cycle callback at the application level to tag session start/end
            if (mLocalyticsKey != null) {
                ((Application)mContext).registerActivityLifecycleCallbacks(
                        new LocalyticsActivityLifecycleCallbacks(mContext,mLocalyticsKey));
            }
        }
        else {
            mLocalyticsKey = null;
        }
    }

    @Override
    public void sendAnalyticsData(String[] analyticsEvents, Map<String, String> inputMap) {
        Logger.Logd(TAG, "sendAnalyticsData: event" + Arrays.toString(analyticsEvents));
        Logger.Logd(TAG, "sendAnalyticsData: inputMap" + inputMap);
        String eventName = getEventName(inputMap);
        String screenName = getScreenName(inputMap);
        // getNormalizedMap removes keys from the caller's own map and returns it, which is why the
        // event and screen names are read before this call.
        Map<String,String> eventMap = getNormalizedMap(inputMap);
        Logger.Logd(TAG, "sendAnalyticsData: eventName" + eventName);
        Logger.Logd(TAG, "sendAnalyticsData: eventMap" + eventMap);
        Logger.Logd(TAG, "sendAnalyticsData: screenName" + screenName);
        if (mLocalyticsKey != null) {
            if (eventName != null) {
                Localytics.tagEvent(eventName, eventMap);
            }
            if (screenName != null) {
                Localytics.tagScreen(screenName);
            }
        }
        else {
            Logger.Logw(TAG, "<appKey> is missing from the config.  Analytics not sent.",true);
        }
    }

    protected String getAppKey(){
        String appKey = null;
        try
        {
            // Any failure along this config chain, such as a null link or a non-string value, is
            // caught and yields a null key.
            appKey = (String) PointerParser.getAppConfig().getAnalyticsservice().getValues().getContent().get(APP_KEY);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return appKey;
    }

    protected String getEventName(Map<String, String> inputMap) {
        return inputMap.get(EVENT);
    }

    protected String getScreenName(Map<String, String> inputMap) {
        return inputMap.get(SCREEN);
    }
    protected Map<String, String> getNormalizedMap(Map<String, String> inputMap) {
        inputMap.remove(APP_KEY);
        inputMap.remove(EVENT);
        inputMap.remove(SCREEN);
        return inputMap;
    }
}
