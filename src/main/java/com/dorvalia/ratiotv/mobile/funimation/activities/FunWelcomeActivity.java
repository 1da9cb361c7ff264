/*
 * Welcome screen activity that installs FunWelcomeActivityDelegate and marks that delegate as not
 * reusable once creation has run.
 */
package com.dorvalia.ratiotv.mobile.funimation.activities;

import android.os.Bundle;

public class FunWelcomeActivity extends FunMobileActionBarPointerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDelegate.setIsActivityReusable(false);

	}

	@Override
	public void createPointerActivityDelegate() {
		mDelegate = new FunWelcomeActivityDelegate();
	}

}
