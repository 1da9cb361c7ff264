/*
 * Sends analytics data to Adobe Mobile. A map with an events key goes out as an action titled with
 * the app name. Otherwise a map with a pageName becomes a state call carrying the other entries.
 */
package com.dorvalia.ratiotv.analytics;

import android.content.Context;

import com.adobe.mobile.Analytics;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.library.R;

import java.util.HashMap;
import java.util.Map;

public class OmnitureAnalyticsProvider implements IAnalyticsProvider {
    private static final String TAG = OmnitureAnalyticsProvider.class.getSimpleName();

    private Context mContext;
    public OmnitureAnalyticsProvider(Context context){
        mContext = context;
    }

    protected String getEventTrackerTitle(){
        return mContext.getString(R.string.app_name);
    }

    protected Map<String, Object> getDataMap(Map<String, String> inputMap) {
        Map<String, Object> omnitureMap = new HashMap<String, Object>();
        omnitureMap.putAll(inputMap);
        return omnitureMap;
    }

    @Override
    public void sendAnalyticsData(String[] analyticsEvents, Map<String, String> inputMap) {
        Logger.Logd(TAG,"sendAnalyticsData: " + inputMap);
        // The events check wins even when pageName is also present, and a map with neither key
        // sends nothing.
        if(inputMap.containsKey("events")) {
            Map<String, Object> omnitureMap = getDataMap(inputMap);
            Analytics.trackAction(getEventTrackerTitle(), omnitureMap);
        }else if(inputMap.get("pageName") instanceof String) {
            HashMap <String, Object> newMap = new HashMap<String, Object>();
            newMap.putAll(inputMap);
            String pageName = inputMap.get("pageName");

            // Loops over the input map but removes from the copy, so every key spelled pageName in
            // any letter case leaves the state data without a concurrent modification error.
            for (String key: inputMap.keySet()) {
                if(key.equalsIgnoreCase("pageName")){
                    newMap.remove(key);
                }
            }
            Analytics.trackState(pageName, newMap);
        }
    }
}
