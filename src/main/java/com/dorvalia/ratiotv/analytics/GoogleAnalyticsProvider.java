/*
 * Turns the generic event map into Google Analytics measurement parameters and sends them through
 * a tracker for the account named in the data. getDataMap renames known keys through VARS_MAP,
 * drops the keys in IGNORE_VARS, prefixes every other key with an ampersand and defaults the hit
 * type to event. sendAnalyticsData then adds the current page URL, applies screenview rules and
 * sends.
 */
package com.dorvalia.ratiotv.analytics;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.dorvalia.common.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoogleAnalyticsProvider implements IAnalyticsProvider {
	private static final String TAG = GoogleAnalyticsProvider.class.getSimpleName();
	
	protected final static Map<String, String> VARS_MAP = new HashMap<String, String>();
	protected final static List<String> IGNORE_VARS = new ArrayList<String>();
	
	
	protected Context mContext;

	static {
		// pageName and pageTitle both map to &dt, so when both are present the one visited later
		// in iteration wins.
		VARS_MAP.put(AnalyticsService.PAGE_NAME, "&dt");
		VARS_MAP.put(AnalyticsService.PAGE_TITLE, "&dt");
		VARS_MAP.put("screenName", "&cd");
		VARS_MAP.put(AnalyticsService.CATEGORY, "&ec");
		VARS_MAP.put(AnalyticsService.LABEL, "&el");
		VARS_MAP.put(AnalyticsService.ACTION, "&ea");
		VARS_MAP.put(AnalyticsService.VALUE, "&ev");
		
		VARS_MAP.put("hitType", "&t");
		VARS_MAP.put("dataSource", "&ds");
		VARS_MAP.put("appName", "&an");
		
		// account selects the tracker in sendAnalyticsData instead of being sent as a parameter;
		// both listed keys are left out of the outgoing map.
		IGNORE_VARS.add(AnalyticsService.ACCOUNT);
        IGNORE_VARS.add("protocol");
	}
	
	public GoogleAnalyticsProvider(Context context) {
		mContext = context;
	}
	
	protected Map<String, String> getDataMap(Map<String, String> variables) {
        Logger.Logd(TAG, "getGoogleMap");
		Map<String, String> resultMap = new HashMap<String, String>();

		Iterator<Map.Entry<String, String>> varIterator = variables.entrySet().iterator();
		while (varIterator.hasNext()) {
			Map.Entry<String, String> var = varIterator.next();
			Logger.Logd(TAG, var.getKey() + " = " + var.getValue());
			if (VARS_MAP.containsKey(var.getKey())) {
				// map valid required variables
				resultMap.put(VARS_MAP.get(var.getKey()), var.getValue());
			}
			else if (!IGNORE_VARS.contains(var.getKey())) {
				// send any other passed values as-is to google
				resultMap.put("&" + var.getKey(), var.getValue());
			}
		}
		
		// Default the hit type to "event" when none is given
		if (!resultMap.containsKey("&t")) {
			resultMap.put("&t", "event");
		}

		return resultMap;
	}
	
	@Override
	public void sendAnalyticsData(String[] event, Map<String, String> analyticsData) {
		Map<String, String> googleMap = getDataMap(analyticsData);

		// Since &t is always present, a size above 1 means at least one other parameter exists; a
		// map holding only the hit type is not sent.
		if (googleMap.size() > 1) {
			GoogleAnalytics googleAnalyticsInstance = GoogleAnalytics.getInstance(mContext);

            Tracker tracker = null;
			// Without an account value no tracker is obtained, and the map is built but never
			// sent.
			if (analyticsData.get(AnalyticsService.ACCOUNT) != null) {
				tracker = googleAnalyticsInstance.getTracker(analyticsData.get(AnalyticsService.ACCOUNT));
			}
			
			// only add the page url when one is set
			if (AnalyticsService.getCurrentPageUrl() != null) {
				googleMap.put("&dl", AnalyticsService.getCurrentPageUrl());
			}
			
			//custom logic for handling things differently based on type
			if (googleMap.get("&t").equals("screenview")) {
				if (!googleMap.containsKey("&dt")) {
                    Logger.Logd(TAG, "NO VALUE FOR &dt (pageName) is provided in the feed.  Event not reported.");
					return;
				}
				if (!googleMap.containsKey("&cd")) {
                    Logger.Logd(TAG, "NO VALUE FOR &cd (screenName) is provided in the feed.  Using value of &dt.");
					googleMap.put("&cd", googleMap.get("&dt"));
				}
			}
			
            Logger.Logd(TAG, "sendAnalyticsData: " + googleMap);
            if (tracker != null) {
                tracker.send(googleMap);
            }	
		}
	}
}
