/*
 * Checks four settings, menu and page actions whose outcomes are intents or activities started by
 * the app. Share, Rate This App and the schedule button each start an intent for another app,
 * fetched through outside() and checked for its action and data. The membership card test signs in
 * first and checks the texts of the activity it opens. The schedule test also climbs from the
 * button's text to its DataView to check which view factory built it.
 */
package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunActionGridItemScheduleBtnViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunMembershipCardViewFactory;
import com.dorvalia.ratiotv.viewfactories.DataView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareStoreCardScheduleTest extends AppTest {

	/** The show page's Share offers the show's title, description and web address to the apps that send text. */
	@Test
	public void shareOffersTheShowToOtherApps() {
		Activity show = open("page://show?id=3", "show");

		click(show, "Share");

		// Share starts a chooser that wraps the real ACTION_SEND intent in its EXTRA_INTENT.
		Intent chooser = outside();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Signal Lost", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is the show's description, a line break, and then the show's web address
		// on the feed server.
		assertEquals("A deep-space crew wakes up to a ship that insists it is still docked.\n"
				+ app.server.getBaseUrl() + "/feed/web/show?id=3", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The menu's Rate This App opens the app's page in the store. */
	@Test
	public void rateThisAppOpensTheStore() {
		click(openMore(), "Rate This App");

		Intent store = outside();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store address is fixed to the app's package name, not to the feed server.
		assertEquals("market://details?id=com.draratro.funimation", store.getDataString());
	}

	/** A signed-in account's membership card shows its name, plan and member-since date. */
	@Test
	public void membershipCardShowsTheAccount() {
		signedIn("viewer@example.com", "watch123");
		Activity settings = open("page://settings", "settings");

		click(settings, "Membership Card");

		// The card opens as its own activity, looked up by the name "membership".
		Activity card = opened("membership");
		assertEquals(FunMembershipCardViewFactory.class, AppRun.dataView(card).getViewFactory().getClass());
		List<String> texts = AppRun.texts(card.getWindow().getDecorView());
		// All three values must appear among the screen's texts, in any order.
		assertTrue(texts.toString(), texts.containsAll(List.of("Vera Viewer", "Free", "2015-03-01")));
	}

	/** The featured page's schedule button opens the schedule in the browser. */
	@Test
	public void scheduleButtonOpensTheSchedule() {
		Activity featured = open("longlist://featured", "featured");
		View button = AppRun.find(featured.getWindow().getDecorView(), "Schedule");
		// Climbs from the text view up to the nearest DataView, the view its factory built.
		while (!(button instanceof DataView)) {
			button = (View) button.getParent();
		}
		assertEquals(FunActionGridItemScheduleBtnViewFactory.class, ((DataView) button).getViewFactory().getClass());

		click(featured, "Schedule");

		Intent schedule = outside();
		assertEquals(Intent.ACTION_VIEW, schedule.getAction());
		// Unlike the store link, the schedule's address is built from the feed server's base URL
		// with the platform as a parameter.
		assertEquals(app.server.getBaseUrl() + "/feed/web/schedule?platform=android", schedule.getDataString());
	}
}
