/*
 * Full-screen player activity. It installs FunPlayerActivityDelegate, holds sensor-driven
 * landscape and enters sticky immersive mode whenever it regains focus. It reports app activation
 * on resume and deactivation on pause to the Facebook AppEventsLogger, so the two calls stay
 * paired. Back first closes the related overlay of a FunBrightcovePlayerViewFactory before normal
 * back handling runs.
 */
package com.dorvalia.ratiotv.mobile.funimation.activities;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunBrightcovePlayerViewFactory;
import com.dorvalia.ratiotv.mobile.library.activities.MobileActionBarPointerActivity;
import com.dorvalia.ratiotv.viewfactories.ViewFactoryBase;

public class FunPlayerActivity extends MobileActionBarPointerActivity {

	@Override
	public void createPointerActivityDelegate() {
		mDelegate = new FunPlayerActivityDelegate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume rather than once at creation, so landscape is reapplied each time
		// the activity returns to the foreground.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

		AppEventsLogger.activateApp(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplied on each focus gain because system UI can bring the bars back. Sticky immersive
		// lets a swipe reveal the bars only temporarily.
		if (hasFocus) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	@Override
	public void onBackPressed() {
		// Each link of the delegate, current fragment, data view and view factory chain is
		// null-checked, so Back still works before the page has built its views.
		if (getPointerActivityDelegate() != null && getPointerActivityDelegate().getCurrentFragment() != null && getPointerActivityDelegate().getCurrentFragment().getDataView() != null
				&& getPointerActivityDelegate().getCurrentFragment().getDataView().getViewFactory() != null) {
			ViewFactoryBase viewFactory = getPointerActivityDelegate().getCurrentFragment().getDataView().getViewFactory();
			// A visible overlay consumes this Back press and is hidden. The next press falls
			// through to the default handling.
			if (viewFactory instanceof FunBrightcovePlayerViewFactory && ((FunBrightcovePlayerViewFactory) viewFactory).isRelatedOverlayVisible()) {
				((FunBrightcovePlayerViewFactory) viewFactory).showRelatedOverlay(false);
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();

		AppEventsLogger.deactivateApp(this);
	}
}
