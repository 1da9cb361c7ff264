package com.dorvalia.ratiotv.activities;

import static com.dorvalia.ratiotv.mobile.funimation.activities.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.dorvalia.ratiotv.mobile.funimation.activities.AppRun;
import com.dorvalia.ratiotv.mobile.funimation.activities.AppTest;
import com.dorvalia.ratiotv.mobile.funimation.activities.FunMobileActionBarPointerActivity;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedPointer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rules of the activities' delegate that the page jobs rest on, run from the app's start
 * against the stand-in feed server.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBaseDelegateTest extends AppTest {
	private Activity welcome;

	@Before
	public void launch() {
		welcome = app.launch().get(1);
	}

	/**
	 * A page that fails to load shows the network error dialog; cancelling it leaves an ordinary
	 * page's activity open, but finishes the landing page's, which has nothing to go back to.
	 */
	@Test
	public void cancellingTheErrorDialogFinishesOnlyTheLandingPage() {
		FeedPointer missing = new FeedPointer();
		missing.setTarget("page");
		missing.setPath("no-such-page");
		Intent intent = new Intent(welcome, FunMobileActionBarPointerActivity.class);
		Bundle extras = new Bundle();
		extras.putSerializable("POINTER_EXTRA", PointerContext.wrap(missing));
		intent.putExtras(extras);
		Activity page = AppRun.start(intent).get();
		cancelErrorDialog(null);
		assertFalse(page.isFinishing());

		AlertDialog pageDialog = ShadowAlertDialog.getLatestAlertDialog();
		app.stop();
		Activity landing = AppRun.start(welcome.getIntent()).get();
		cancelErrorDialog(pageDialog);
		assertTrue(landing.isFinishing());
	}

	/**
	 * A page started for a result that asks for a refresh (as a watchlist change does) makes the
	 * page it returns to reload from the server when that one resumes; another result does not.
	 */
	@Test
	public void pageReloadsOnResumeAfterARefreshResult() {
		ActivityController<? extends Activity> home = app.open(welcome.getIntent());
		Activity child = app.open(welcome.getIntent()).get();
		int loads = welcomeLoads();

		home.pause();
		shadowOf(home.get()).callOnActivityResult(2000, Activity.RESULT_OK, new Intent());
		home.resume();
		waitFor(() -> true);
		assertEquals(loads, welcomeLoads());

		Watchlists.requestRefreshResultActivity(((IPointerActivity) child).getPointerActivityDelegate());
		home.pause();
		shadowOf(home.get()).callOnActivityResult(2000, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		home.resume();
		waitFor(() -> welcomeLoads() > loads ? true : null);
		assertEquals(loads + 1, welcomeLoads());
	}

	private int welcomeLoads() {
		int loads = 0;
		for (String request : app.server.getRequests()) {
			if (request.contains("/feed/welcome")) {
				loads++;
			}
		}
		return loads;
	}

	private static void cancelErrorDialog(AlertDialog previous) {
		AlertDialog dialog = waitFor(() -> {
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			return latest != null && latest != previous && latest.isShowing() ? latest : null;
		});
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
	}
}
