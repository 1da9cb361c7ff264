package com.dorvalia.ratiotv.mobile.funimation.activities;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -B -ntp test -Dtest=StartCommand): starts the stand-in feed
 * server, launches the manifest's launcher under Robolectric, follows the app to its first screen
 * and prints what each screen shows. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

	@Test
	public void start() throws Exception {
		AppRun app = new AppRun();
		System.out.println("Feed server stand-in at " + app.server.getBaseUrl());
		try {
			for (Activity screen : app.launch()) {
				System.out.println(AppRun.describe(screen));
			}
		} finally {
			app.stop();
		}
	}
}
