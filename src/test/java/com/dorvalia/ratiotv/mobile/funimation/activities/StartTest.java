package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.draratro.funimation.shared.viewfactories.WelcomePageViewFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	/**
	 * The launcher bootstraps against the server, opens the config's landing page (the welcome
	 * page) in the welcome activity, and finishes.
	 */
	@Test
	public void launcherOpensTheWelcomePage() {
		List<Activity> screens = app.launch();

		assertTrue(screens.get(0).isFinishing());
		Activity welcome = screens.get(1);
		assertEquals(FunWelcomeActivity.class, welcome.getClass());
		assertEquals(WelcomePageViewFactory.class, AppRun.dataView(welcome).getViewFactory().getClass());
		List<String> texts = AppRun.texts(welcome.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Stream every episode, anywhere."));
		assertTrue(texts.toString(), texts.contains("Log In"));
	}

	/**
	 * With the server down, the bootstrap shows the network error dialog once; Back leaves it up,
	 * and cancelling it ends the app, opening nothing.
	 */
	@Test
	public void cancellingTheBootstrapErrorEndsTheApp() {
		app.stop();
		Activity launcher = Robolectric.buildActivity(FunLauncherActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
		AlertDialog dialog = AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog);
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isShowing() && !launcher.isFinishing());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRun.waitFor(() -> launcher.isFinishing() ? true : null);

		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	/**
	 * Turned while the bootstrap's error dialog is up, the launcher bootstraps again and shows the
	 * error in one dialog; cancelling it ends the app.
	 */
	@Test
	public void turningDuringTheBootstrapErrorShowsItOnce() {
		app.stop();
		ActivityController<FunLauncherActivity> launcher = Robolectric.buildActivity(FunLauncherActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
		AlertDialog before = AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog);
		launcher.recreate();
		shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
		AlertDialog dialog = AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before ? ShadowAlertDialog.getLatestAlertDialog() : null);
		shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
		assertEquals(1, ShadowAlertDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRun.waitFor(() -> launcher.get().isFinishing() ? true : null);
	}
}
