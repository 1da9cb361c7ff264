/*
 * Callback receiving the horizontal scroll view plus its new and previous scroll offsets.
 */
package com.dorvalia.common.interfaces;

import com.dorvalia.common.views.ReportingHorizontalScrollView;

public interface ReportingHorizontalScrollViewListener {
	void onScrollChanged(ReportingHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
}
