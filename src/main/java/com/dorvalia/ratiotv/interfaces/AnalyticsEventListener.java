/*
 * Callback contract that receives an analytics event as an array of path segments plus a map of
 * string parameters.
 */
package com.dorvalia.ratiotv.interfaces;

import java.util.Map;

public interface AnalyticsEventListener {
	void onEvent(String[] path, Map<String,String> params);
}
