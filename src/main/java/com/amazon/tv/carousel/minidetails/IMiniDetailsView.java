package com.amazon.tv.carousel.minidetails;

import android.content.Context;
import android.view.KeyEvent;

/**
 * A view that shows details of the selected carousel item and can take the focus from the
 * carousel through its own key handling.
 */
public interface IMiniDetailsView {
	/**
	 * @return true while the mini details hold the focus
	 */
	boolean isFocused();

	/**
	 * Handles a key from the carousel; entering, leaving and clicks are reported to the listener.
	 *
	 * @return true if the key was consumed
	 */
	boolean handleKeyDown(Context context, int keyCode, KeyEvent event, IMiniDetailsListener listener);
}
