/*
 * Makes cancelling the error dialog finish the activity whenever the page last requested is the
 * app's configured landing page. Otherwise it defers to the parent delegate's rule.
 */
package com.dorvalia.ratiotv.mobile.funimation.activities;

import android.net.Uri;

import com.dorvalia.common.utils.HttpUtils;
import com.dorvalia.ratiotv.mobile.library.activities.MobilePointerActivityDelegate;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.schema.FeedPointer;

public class FunMobilePointerActivityDelegate extends MobilePointerActivityDelegate {

	@Override
	protected boolean shouldFinishOnCancelErrorDialog() {
		if(isLandingPage()){
			return true;
		}
		return super.shouldFinishOnCancelErrorDialog();
	}
	
	/**
	 * Resolves the landing-page URI from the app config into a pointer and builds its final URL.
	 * It then compares that URL with the last URL HttpUtils requested; only an exact string match
	 * counts as being on the landing page.
	 */
	protected boolean isLandingPage(){
		Uri landingPointerUri = Uri.parse(PointerParser.getAppConfig().getApplicationservice().getLandingPage());
		FeedPointer landingPointer = PointerParser.getPointerFromUri(landingPointerUri);

		String landingPointerUrl = PointerContext.wrap(landingPointer).getUrl(true, true).getFinalUrl();
		String lastRequestedUrl = HttpUtils.getLastRequestedUrl();
		// If no URL has been requested yet, a null from getLastRequestedUrl makes equals return
		// false, so the parent rule applies.
		return landingPointerUrl.equals(lastRequestedUrl);
	}
}
