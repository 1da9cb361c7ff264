package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.viewfactories.DataView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RatingTest extends AppTest {

	/**
	 * The show page's Rate button opens the rating dialog: it keeps at least one star, Cancel
	 * saves nothing, and Rate saves the chosen stars as the account's rating of the show.
	 */
	@Test
	public void ratingAShowSavesTheChosenStars() {
		signedIn("fan@example.com", "anime456");
		Activity show = open("page://show?id=2", "show");
		View palette = shown(show, com.draratro.funimation.R.id.palette_layout, null);

		click(palette, "Rate");
		AlertDialog dialog = AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog);
		RatingBar stars = dialog.findViewById(R.id.rating_bar);
		stars.setRating(0);
		assertEquals(1f, stars.getRating(), 0f);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppRun.waitFor(() -> true);
		assertFalse(app.server.getRequests().stream().anyMatch(r -> r.startsWith("GET /feed/rating/add")));

		click(palette, "Rate");
		rate(dialog, 4);

		AppRun.waitFor(() -> app.server.getRequests().stream().anyMatch(r -> r.startsWith("GET /feed/rating/add?rating=4.0&") && r.contains("id=2")) ? true : null);
	}

	/**
	 * An episode row's Rate button shows the chosen stars on that row at once, by its message
	 * (the others keep theirs), and saves them.
	 */
	@Test
	public void ratingAnEpisodeShowsOnItsRowAtOnce() {
		signedIn("fan@example.com", "anime456");
		Activity show = open("page://show?id=1", "show");
		View rated = row(show, "Rival Steel");
		View other = row(show, "The Last Bridge");
		rated.findViewById(com.draratro.funimation.R.id.root_layout).performClick();

		click(rated, "Rate");
		AlertDialog dialog = rate(null, 3);
		while (dialog.isShowing()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}

		assertEquals(3f, myRating(rated), 0f);
		assertEquals(0f, myRating(other), 0f);
		AppRun.waitFor(() -> app.server.getRequests().stream().anyMatch(r -> r.startsWith("GET /feed/rating/add?rating=3.0&") && r.contains("id=1-2")) ? true : null);
	}

	/**
	 * Tapping an expanded episode row's own stars asks for a rating: no stars is refused with a
	 * message, and chosen stars are saved and shown.
	 */
	@Test
	public void tappingTheStarsRatesTheEpisode() {
		signedIn("fan@example.com", "anime456");
		Activity show = open("page://show?id=1", "show");
		View row = row(show, "The Last Bridge");
		row.findViewById(com.draratro.funimation.R.id.root_layout).performClick();
		RatingBar mine = row.findViewById(com.draratro.funimation.R.id.user_rating);
		assertEquals(View.VISIBLE, ((View) mine.getParent()).getVisibility());

		mine.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		AlertDialog none = AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog);
		none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String refusal = show.getString(com.draratro.funimation.R.string.rating_message);
		AppRun.waitFor(() -> refusal.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
		mine.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		rate(none, 5);

		AppRun.waitFor(() -> app.server.getRequests().stream().anyMatch(r -> r.startsWith("GET /feed/rating/add?rating=5.0&") && r.contains("id=1-1")) ? true : null);
		assertEquals(5f, mine.getRating(), 0f);
		assertEquals(1, app.server.getRequests().stream().filter(r -> r.startsWith("GET /feed/rating/add")).count());
	}

	/**
	 * The account's rating of a show reads back on the show's hero out of 5, both when the
	 * ratings arrive after the hero and when they are already at hand (the show opened again).
	 */
	@Test
	public void theShowsHeroReadsBackTheAccountsRating() throws Exception {
		serverCall("rating/add?id=2&rating=4", "fan@example.com", "anime456");
		signedIn("fan@example.com", "anime456");
		Activity show = open("page://show?id=2", "show");
		assertEquals(4f, heroRating(show).getRating(), 0f);

		RatingBar again = heroRating(follow(show, "page://show?id=2", "show"));
		assertEquals(4f, again.getRating(), 0f);
		assertEquals(5, again.getNumStars());
	}

	/** The hero's bar of the account's own rating, once a rating shows on it. */
	private static RatingBar heroRating(Activity show) {
		return AppRun.waitFor(() -> {
			RatingBar mine = show.findViewById(com.draratro.funimation.R.id.user_rating);
			return mine != null && mine.getRating() > 0 ? mine : null;
		});
	}

	/** Waits for a rating dialog other than the earlier one, chooses the stars and confirms; returns the dialog. */
	private static AlertDialog rate(AlertDialog earlier, int stars) {
		AlertDialog dialog = AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != earlier ? ShadowAlertDialog.getLatestAlertDialog() : null);
		((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return dialog;
	}

	/** The episode row that shows the title. */
	private static View row(Activity show, String title) {
		View view = shown(show, com.draratro.funimation.R.id.episodes_layout, title);
		while (!(view instanceof DataView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	private static float myRating(View row) {
		return ((RatingBar) row.findViewById(com.draratro.funimation.R.id.user_rating)).getRating();
	}
}
