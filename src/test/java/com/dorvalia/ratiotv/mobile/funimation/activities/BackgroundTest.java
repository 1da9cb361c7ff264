/*
 * Checks that sending the app to the background leaves a young process running but ends it once
 * the app is a day old. The test starts the launcher, follows it to the welcome screen and stops
 * both, then backdates the created date shared through MyLifecycleHandler and stops the welcome
 * screen once more, checking Robolectric's record of killed processes each time.
 */
package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.dorvalia.ratiotv.application.MyLifecycleHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends AppTest {

	/**
	 * Going to the background leaves a new app running; a day after the app was created, it ends
	 * the process, so that the app starts fresh next time.
	 */
	@Test
	public void goingToTheBackgroundADayLaterEndsTheProcess() {
		ActivityController<FunLauncherActivity> launcher = Robolectric.buildActivity(FunLauncherActivity.class).setup();
		// Advances the main looper 300 ms of simulated time, so tasks the launcher posted within
		// it run before its next activity is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
		ActivityController<? extends Activity> welcome = app.open(AppRun.waitFor(() -> shadowOf(launcher.get()).getNextStartedActivity()));
		launcher.pause().stop();
		welcome.pause().stop();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		MyLifecycleHandler.createdDate = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
		// Bringing the welcome screen back and stopping it sends the app to the background again,
		// now read against the backdated date.
		welcome.restart().stop();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
