/*
 * Contract each tracking backend implements to receive an event path and its key-value data.
 */
package com.dorvalia.ratiotv.analytics;

import java.util.Map;

public interface IAnalyticsProvider {
	public void sendAnalyticsData(String[] event, Map<String, String> analyticsData);
}
