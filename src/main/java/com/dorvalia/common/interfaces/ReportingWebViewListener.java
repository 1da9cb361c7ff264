/*
 * Callback receiving the web view with new and old scroll positions.
 */
package com.dorvalia.common.interfaces;

import com.dorvalia.common.views.ReportingWebView;

public interface ReportingWebViewListener {
	void onScrollChanged(ReportingWebView webView, int x, int y, int oldx, int oldy);
}
