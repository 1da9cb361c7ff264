/*
 * Player variant of the mobile pointer delegate. Cancelling the error dialog always finishes the
 * activity, and after the normal page build the window background is painted black.
 */
package com.dorvalia.ratiotv.mobile.funimation.activities;

import android.graphics.Color;

import com.dorvalia.ratiotv.mobile.library.activities.MobilePointerActivityDelegate;
import com.dorvalia.ratiotv.utilities.PointerContext;

public class FunPlayerActivityDelegate extends MobilePointerActivityDelegate{

	@Override
	protected boolean shouldFinishOnCancelErrorDialog() {
		return true;
	}
	
	@Override
	protected void buildPage(boolean reuseUI, PointerContext pointerContext) {
		super.buildPage(reuseUI, pointerContext);

		mActivity.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
	}
}
