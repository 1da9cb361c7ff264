package com.dorvalia.ratiotv.mobile.funimation.activities;

import com.dorvalia.ratiotv.mobile.library.activities.MobileActionBarPointerActivity;

/**
 * The app's page activity: its delegate finishes it when the error dialog of the landing page is
 * cancelled.
 */
public class FunMobileActionBarPointerActivity extends MobileActionBarPointerActivity {

	@Override
	public void createPointerActivityDelegate() {
		mDelegate = new FunMobilePointerActivityDelegate();
	}
}
