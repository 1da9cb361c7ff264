package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvalia.common.utils.SharedPrefsHelper;
import com.dorvalia.ratiotv.activities.IPointerActivity;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A test of the app's jobs: the stand-in feed server runs for each test, the app pointed at it. */
public abstract class AppTest {
	protected AppRun app;

	@Before
	public void startServer() throws Exception {
		app = new AppRun();
	}

	@After
	public void stopServer() {
		app.stop();
	}

	/** Saves an account's credentials, so that the app signs in with them when it starts. */
	protected static void signedIn(String username, String password) {
		SharedPrefsHelper prefs = new SharedPrefsHelper(RuntimeEnvironment.getApplication());
		prefs.setSharedPref("username", username);
		prefs.setSharedPref("password", password);
	}

	/**
	 * Starts the app from its launcher, follows the pointer (target://path?params) from its first
	 * screen as a button with that pointer does, and opens the page at the path.
	 */
	protected Activity open(String pointer, String path) {
		return follow(app.launch().get(1), pointer, path);
	}

	/** Follows the pointer from the screen as a button with that pointer does, and opens the page at the path. */
	protected Activity follow(Activity screen, String pointer, String path) {
		PointerParser.invokePointer(PointerParser.getPointerFromUri(Uri.parse(pointer)), ((IPointerActivity) screen).getPointerActivityDelegate());
		return opened(path);
	}

	/** The launcher, then the welcome page's "Browse Shows": the home page with its side menu. */
	protected Activity openHome() {
		Activity welcome = app.launch().get(1);
		click(welcome, "Browse Shows");
		return app.next(welcome);
	}

	/** The home page, then the side menu's More: the home page showing the full-size menu. */
	protected Activity openMore() {
		Activity home = openHome();
		click(home, "More");
		return home;
	}

	/** Waits for the activity started for the page at the path and opens it; other starts are passed over. */
	protected Activity opened(String path) {
		Intent intent = AppRun.waitFor(() -> {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				Object pointer = next.getSerializableExtra("POINTER_EXTRA");
				if (pointer instanceof PointerContext && path.equals(((PointerContext) pointer).getFeedPointer().getPath())) {
					return next;
				}
			}
			return null;
		});
		return app.open(intent).get();
	}

	/** The next started activity that is none of the app's own: a browser, a store, a share sheet. */
	protected static Intent outside() {
		return AppRun.waitFor(() -> {
			Intent next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && next.getComponent() != null) {
			}
			return next;
		});
	}

	/** The view with the id once the screen shows it, with the text within it when one is given. */
	protected static View shown(Activity screen, int id, String text) {
		return AppRun.waitFor(() -> {
			View view = screen.findViewById(id);
			return view == null || text == null ? view : AppRun.find(view, text);
		});
	}

	/** Clicks the text once it shows within the view, and lets the app act on the click. */
	protected static void click(View within, String text) {
		AppRun.waitFor(() -> AppRun.find(within, text));
		AppRun.click(within, text);
		AppRun.waitFor(() -> true);
	}

	/** Calls the feed server as the account does from another device. */
	protected String serverCall(String path, String username, String password) throws IOException {
		String login = read(app.server.getBaseUrl() + "/feed/auth/login?username=" + username + "&password=" + password);
		Matcher token = Pattern.compile("<token>([^<]+)</token>").matcher(login);
		assertTrue(login, token.find());
		return read(app.server.getBaseUrl() + "/feed/" + path + "&token=" + token.group(1));
	}

	private static String read(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Clicks the text once it shows, and lets the app act on the click. */
	protected static void click(Activity activity, String text) {
		AppRun.waitFor(() -> AppRun.find(activity.getWindow().getDecorView(), text));
		AppRun.click(activity, text);
		AppRun.waitFor(() -> true);
	}
}
