/*
 * Callback receiving the scroll view with its new and old scroll positions.
 */
package com.dorvalia.common.interfaces;

import com.dorvalia.common.views.ReportingScrollView;

public interface ReportingScrollViewListener {
	void onScrollChanged(ReportingScrollView scrollView, int x, int y, int oldx, int oldy);
}
