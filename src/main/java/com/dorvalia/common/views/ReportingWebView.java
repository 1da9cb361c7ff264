/*
 * The WebView form of the same pattern. Once the base WebView has handled a scroll, its
 * onScrollChanged override passes the view and its offsets, new then old, to the listener set
 * through setWebViewListener.
 */
package com.dorvalia.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dorvalia.common.interfaces.ReportingWebViewListener;

/**
 * A WebView that reports each change of its scroll offsets to its listener.
 */
public class ReportingWebView extends WebView {

	/**
	 * Null until set, and then scrolls go unreported.
	 */
	private ReportingWebViewListener mListener;

	public ReportingWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener; null ends the reports.
	 */
	public void setWebViewListener(ReportingWebViewListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mListener != null)
			mListener.onScrollChanged(this, x, y, oldx, oldy);
	}
}
