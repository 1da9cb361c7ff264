/*
 * Tests the settings page by turning Auto Play on and picking an audio language, then opening the
 * settings page again to see both choices still shown. It then follows a show page and checks the
 * URL built from its Play button's pointer. The two helpers find rows by their visible title and
 * climb to the parent that holds the row's switch or subtitle.
 */
package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.dorvalia.ratiotv.application.LocalSettings;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.schema.FeedGridItem;
import com.draratro.funimation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

	/**
	 * Auto Play's switch and the audio language picker change the app's local settings; after a
	 * restart the settings page shows them again, and the player pointers send them as the
	 * explicit parameters.
	 */
	@Test
	public void settingsSurviveARestartAndReachThePlayer() {
		Activity settings = open("page://settings", "settings");
		// Auto Play starts off, so one click is enough to turn it on.
		assertFalse(autoPlay(settings).isChecked());
		autoPlay(settings).performClick();
		click(settings, "Audio Language");
		ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Clicks the second entry of the language list, which the later checks expect to be
		// Japanese.
		languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
		// The switch's effect is read straight from the local settings, which hold "On" rather
		// than a boolean.
		assertEquals("On", LocalSettings.getLocalSetting("autoPlay"));

		Activity again = open("page://settings", "settings");

		assertTrue(autoPlay(again).isChecked());
		assertEquals("Japanese", subtitle(again, "Audio Language"));
		Activity show = follow(again, "page://show?id=1", "show");
		View play = shown(show, R.id.palette_layout, "Play");
		// The Play view's parent carries the FeedGridItem as its tag, and the URL comes from that
		// item's pointer.
		String url = PointerContext.wrap(((FeedGridItem) ((View) play.getParent()).getTag()).getPointer()).getUrl(true, true).getFinalUrl();
		// The URL is the failure message, so a miss shows the whole address.
		assertTrue(url, url.contains("audio=ja") && url.contains("subtitle=en"));
	}

	private static Switch autoPlay(Activity settings) {
		// The "Auto Play" text sits two levels below the row that holds the switch, so the lookup
		// climbs two parents before searching.
		return ((View) AppRun.find(settings.getWindow().getDecorView(), "Auto Play").getParent().getParent()).findViewById(R.id.toggleButton);
	}

	private static String subtitle(Activity settings, String title) {
		// The title's direct parent is the row that also holds the subtitle text.
		View row = (View) AppRun.find(settings.getWindow().getDecorView(), title).getParent();
		return ((TextView) row.findViewById(R.id.subtitle)).getText().toString();
	}
}
