package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dorvalia.ratiotv.activities.DialogActivity;
import com.dorvalia.ratiotv.mobile.library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchlistTest extends AppTest {
	@Before
	public void signIn() {
		signedIn("viewer@example.com", "watch123");
	}

	/**
	 * The show page's Watchlist button adds the show to the account's watchlist on the server and
	 * marks itself; a second tap takes it out again and clears the mark.
	 */
	@Test
	public void togglingTwiceRestoresTheWatchlist() {
		Activity show = open("page://show?id=1", "show");

		View button = (View) shown(show, com.draratro.funimation.R.id.palette_layout, "Watchlist").getParent();

		button.performClick();
		AppRun.waitFor(() -> favoriteIcon(button) == R.drawable.selector_favorite_enabled ? true : null);
		button.performClick();
		AppRun.waitFor(() -> favoriteIcon(button) == R.drawable.selector_favorite_disabled ? true : null);

		assertEquals(1, app.server.getRequests().stream().filter(r -> r.startsWith("GET /feed/watchlist/add?id=1&")).count());
		assertEquals(1, app.server.getRequests().stream().filter(r -> r.startsWith("GET /feed/watchlist/remove?id=1&")).count());
	}

	/**
	 * Settings' Clear Watchlist asks first: Back leaves the watchlist as it is; the dialog's Clear
	 * empties it on the server, closes the dialog, and the settings page is shown again.
	 */
	@Test
	public void clearingTheWatchlistAsksFirst() {
		Activity settings = open("page://settings", "settings");

		click(settings, "Clear Watchlist");
		Activity ask = opened("clear");
		assertTrue(AppRun.texts(ask.getWindow().getDecorView()).contains("Remove every title from your watchlist?"));
		ask.onBackPressed();
		assertTrue(ask.isFinishing());
		assertFalse(app.server.getRequests().stream().anyMatch(r -> r.startsWith("GET /feed/watchlist/clear")));

		click(settings, "Clear Watchlist");
		Activity confirm = opened("clear");
		click(confirm, "Clear Watchlist");
		AppRun.waitFor(() -> confirm.isFinishing() ? true : null);

		assertTrue(app.server.getRequests().stream().anyMatch(r -> r.startsWith("GET /feed/watchlist/clear")));
		assertEquals(DialogActivity.class, confirm.getClass());
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
		assertTrue(shadowOf(confirm).getResultIntent().getBooleanExtra("ACTION_REFRESH_ON_RESUME", false));
	}

	private static int favoriteIcon(View button) {
		ImageView icon = button.findViewById(R.id.thumb);
		return icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId();
	}
}
