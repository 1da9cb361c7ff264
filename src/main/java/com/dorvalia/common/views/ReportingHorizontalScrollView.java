/*
 * Scroll changes pass through the view's own onScrollChanged. It lets HorizontalScrollView handle
 * the change first, then hands the view itself, with its new and old offsets, to the single
 * listener given to the setter.
 */
package com.dorvalia.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.dorvalia.common.interfaces.ReportingHorizontalScrollViewListener;

/**
 * A HorizontalScrollView that reports each change of its scroll offsets to its listener.
 */
public class ReportingHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Null until set; while it is null, scrolls are not reported.
	 */
	private ReportingHorizontalScrollViewListener mListener;

	public ReportingHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A later call replaces the earlier listener, and null stops the reports.
	 */
	public void setHorizontalScrollViewListener(ReportingHorizontalScrollViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The base class handles the scroll before the listener is told of it.
		super.onScrollChanged(x, y, oldx, oldy);
		if (mListener != null)
			mListener.onScrollChanged(this, x, y, oldx, oldy);
	}
}
