/*
 * This is the vertical ScrollView form. Its onScrollChanged override forwards the view and its new
 * and old x and y offsets to the listener set through setScrollViewListener, after the base class
 * has handled the change.
 */
package com.dorvalia.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dorvalia.common.interfaces.ReportingScrollViewListener;

/**
 * A ScrollView that reports each change of its scroll offsets to its listener.
 */
public class ReportingScrollView extends ScrollView {

	/**
	 * Null until set, and then nothing is reported.
	 */
	private ReportingScrollViewListener mListener;

	public ReportingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A later call replaces the listener; null removes it.
	 */
	public void setScrollViewListener(ReportingScrollViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mListener != null)
			mListener.onScrollChanged(this, x, y, oldx, oldy);
	}
}
