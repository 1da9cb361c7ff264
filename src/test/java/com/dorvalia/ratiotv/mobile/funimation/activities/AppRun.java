package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvalia.common.utils.SharedPrefsHelper;
import com.dorvalia.ratiotv.activities.IPointerActivity;
import com.dorvalia.ratiotv.activities.LauncherActivity;
import com.dorvalia.ratiotv.application.MyLifecycleHandler;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.Registration;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.IFeedTitle;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import feedserver.FeedServer;

/**
 * Runs the app as a person starts it: the stand-in feed server on a free loopback port, the app
 * pointed at it through the saved bootstrap URL, then the manifest's launcher under Robolectric.
 */
public class AppRun {
	public final FeedServer server;

	public AppRun() throws IOException {
		newProcess();
		server = FeedServer.start();
		new SharedPrefsHelper(RuntimeEnvironment.getApplication())
				.setSharedPref(LauncherActivity.BOOTSTRAP_URL_KEY, server.getBootstrapUrl());
	}

	/** Starts the launcher and follows it to the activity it opens; both are returned, launcher first. */
	public List<Activity> launch() {
		Activity launcher = Robolectric.buildActivity(FunLauncherActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
		Intent next = waitFor(() -> shadowOf(launcher).getNextStartedActivity());
		List<Activity> screens = new ArrayList<>();
		screens.add(launcher);
		screens.add(open(next).get());
		return screens;
	}

	/** Waits for the activity that the screen starts, creates it and waits until its page is on screen. */
	public Activity next(Activity screen) {
		return open(waitFor(() -> shadowOf(screen).getNextStartedActivity())).get();
	}

	/**
	 * What a new process of the app starts with: no login, no watchlists in memory and no activities
	 * counted (an earlier test's stay in the app's static fields); the saved credentials are left.
	 */
	public static void newProcess() {
		try {
			Field token = Registration.class.getDeclaredField("sLoginToken");
			token.setAccessible(true);
			token.set(null, null);
			for (String count : new String[] {"started", "stopped"}) {
				Field activities = MyLifecycleHandler.class.getDeclaredField(count);
				activities.setAccessible(true);
				activities.setInt(null, 0);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		Registration.setIsAnonymous(true);
		PointerContext.setUserParameters(null);
		Watchlists.clearCachedWatchlistContents();
	}

	/** Creates the activity of the intent and waits until its page is on screen. */
	public ActivityController<? extends Activity> open(Intent intent) {
		ActivityController<? extends Activity> controller = start(intent);
		waitFor(() -> dataView(controller.get()) != null && dataView(controller.get()).getViewFactory() != null ? true : null);
		return controller;
	}

	/**
	 * Creates, starts and resumes the activity of the intent. Its getCurrentFocus() answers the window's focus, as on a
	 * device: Robolectric's answers only what a test set.
	 */
	public static ActivityController<? extends Activity> start(Intent intent) {
		ActivityController<? extends Activity> controller;
		try {
			controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		View window = controller.get().getWindow().getDecorView();
		shadowOf(controller.get()).setCurrentFocus(window.findFocus());
		window.getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> shadowOf(controller.get()).setCurrentFocus(newFocus));
		return controller;
	}

	public void stop() {
		server.stop();
	}

	public static DataView dataView(Activity activity) {
		return ((IPointerActivity) activity).getPointerActivityDelegate().getDataView();
	}

	/** Runs the main looper until the supplier gives a value, letting background requests finish. */
	public static <T> T waitFor(Supplier<T> value) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = value.get();
			if (result != null) {
				return result;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** What a screen shows: its activity, its page's title and view factory, and its visible texts. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName());
		if (activity instanceof IPointerActivity && dataView(activity) != null) {
			DataView page = dataView(activity);
			Object data = page.getData();
			out.append("\n  Page: ").append(data instanceof IFeedTitle ? ((IFeedTitle) data).getTitle() : data)
					.append(" (").append(page.getViewFactory().getClass().getSimpleName()).append(")");
			out.append("\n  Shows: ").append(String.join(" | ", texts(activity.getWindow().getDecorView())));
		}
		return out.toString();
	}

	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * Touches the view at (x, y) of its own, moves to x in a tenth of a second (a tap when both are one) and lets go,
	 * as a finger does; then waits a second. Given the window's root view, what shows there gets the touch.
	 */
	public static void touch(View view, float fromX, float toX, float y) {
		view.computeScroll(); // as the screen's frames do: a scroll that the view runs is where it is by now
		long down = SystemClock.uptimeMillis();
		for (int step = 0; step <= 5; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float x = fromX + (toX - fromX) * Math.min(step, 4) / 4;
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step < 5 ? 20 : 1000));
		}
	}

	/**
	 * Tells the view that its window shows, as a device's window manager does: under Robolectric's legacy graphics the
	 * windows stay hidden, where a Chronometer doesn't tick. (Marking the whole window shown redraws it without end.)
	 */
	public static void inFront(View view) {
		view.dispatchWindowVisibilityChanged(View.VISIBLE);
	}

	/** Taps the screen at the middle of the view, as a finger does: what shows there gets the tap. */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
	}

	/** Clicks what shows the text, as a person does: a button, or a row of a list, scrolling lists to it. */
	public static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	/** Clicks what shows the text within the view, as a person does: a button, or a row of a list. */
	public static void click(View within, String text) {
		View view = find(within, text);
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" on screen: " + texts(within));
		}
		while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		if (view.hasOnClickListeners()) {
			view.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
	}

	/** The visible text view that shows exactly the text, scrolling lists to it; null when none does. */
	static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (!(view instanceof ViewGroup)) {
			return null;
		}
		ViewGroup group = (ViewGroup) view;
		for (int position = 0; ; position++) {
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
			if (!(group instanceof ListView) || position >= ((ListView) group).getCount()) {
				return null;
			}
			((ListView) group).setSelection(position);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
	}
}
