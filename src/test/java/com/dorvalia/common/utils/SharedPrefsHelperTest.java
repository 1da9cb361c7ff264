package com.dorvalia.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsHelperTest {

	/**
	 * The application writes "firstLaunch" with setSharedPref and reads it back through getSharedPreferences with a
	 * default of true; an Activity's helper and the application's must share the file.
	 */
	@Test
	public void firstLaunchFlagIsReadBackByEveryCaller() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(new SharedPrefsHelper(app).getSharedPreferences().getBoolean("firstLaunch", true));

		new SharedPrefsHelper(Robolectric.buildActivity(Activity.class).get()).setSharedPref("firstLaunch", false);

		assertFalse(new SharedPrefsHelper(app).getSharedPreferences().getBoolean("firstLaunch", true));
	}
}
