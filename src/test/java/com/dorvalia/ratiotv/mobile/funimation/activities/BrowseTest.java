package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvalia.ratiotv.activities.DialogActivity;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunCarouselItemViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunContentGridItemDetailEpisodeViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunContentGridItemSearchViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunList2DDetailViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunLongListHorizontalViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunLonglistSearchViewFactory;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunMenuFullsizeViewFactory;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.mobile.library.viewfactories.MenuViewFactory;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.viewfactories.EnhancedDialogViewFactory;
import com.dorvalia.ratiotv.viewfactories.ViewFactoryBase;
import com.dorvalia.ratiotv.views.ViewPagerIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import feedserver.FeedServer;

/**
 * Browsing from the home page: the side menu, lists, filters, show pages, continue watching,
 * search, dialog pages and a page that fails to load.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTest {
	/** The side menu opens each page in place; "More" is a full-size menu whose items open pages. */
	@Test
	public void sideMenuOpensEachPage() {
		Activity home = openHome();
		assertTrue(AppRun.dataView(home).getViewFactory() instanceof MenuViewFactory);
		List<String> menu = AppRun.texts(home.findViewById(R.id.menu_listview));
		assertEquals("[Featured, Shows, Genres, Continue Watching, My Watchlist, Search, Settings, More, Log In]", menu.toString());
		waitForText(home, "Skyward Blades");

		click(home, "More");
		waitForText(home, "Privacy Policy");
		assertTrue(page(home) instanceof FunMenuFullsizeViewFactory);

		click(home, "FAQ");
		Intent faq = AppRun.waitFor(() -> shadowOf(home).getNextStartedActivity());
		assertEquals(FunMobileActionBarPointerActivity.class.getName(), faq.getComponent().getClassName());
	}

	/** Genres is a list2d page: one horizontal list of its shows for each genre, whose page button opens them as a page. */
	@Test
	public void genresShowARowOfShowsEach() {
		Activity home = openHome();
		click(home, "Genres");
		waitForText(home, "Slice of Life");
		assertTrue(page(home) instanceof FunList2DDetailViewFactory);
		AppRun.waitFor(() -> pages(home.findViewById(R.id.content), FunLongListHorizontalViewFactory.class).size() == 7 ? true : null);
		assertTrue(app.server.getRequests().toString().contains("/feed/shows/page?start=0&count=2&platform=android&genre=Sci-Fi"));

		click(home, "All Mystery Shows");
		assertMysteryShows(opened("shows"));
	}

	/** The featured page's By Genre button opens a picker of the genres; a genre opens its shows. */
	@Test
	public void genrePickerOpensTheGenresShows() {
		Activity home = openHome();
		click(home, "By Genre");
		AlertDialog picker = AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertTrue(AppRun.texts(picker.getListView()).containsAll(List.of("Comedy", "Mystery", "Slice of Life")));
		click(picker.getListView(), "Mystery");
		assertMysteryShows(opened("shows"));
	}

	/** The shows list asks for one page after another and stops at the total the list gives. */
	@Test
	public void pagingStopsAtTheEnd() throws Exception {
		Activity home = openHome();
		click(home, "Shows");
		waitForText(home, "Paper Moon Detectives");
		Thread.sleep(300);
		AppRun.waitFor(() -> true);

		List<String> pages = new ArrayList<>();
		for (String request : app.server.getRequests()) {
			if (request.contains("/feed/shows/page")) {
				pages.add(request.substring(request.indexOf('?') + 1, request.indexOf("&platform")));
			}
		}
		assertEquals("[start=0&count=2, start=2&count=2]", pages.toString());
	}

	/** Choosing a genre reloads the list with that genre. */
	@Test
	public void filterChoiceRefreshesThePage() {
		Activity home = openHome();
		click(home, "Shows");
		waitForText(home, "Paper Moon Detectives");

		choose(home.getWindow().getDecorView(), "All", "Comedy");
		AppRun.waitFor(() -> AppRun.find(home.getWindow().getDecorView(), "Skyward Blades") == null
				&& AppRun.find(home.getWindow().getDecorView(), "Paper Moon Detectives") != null ? true : null);

		List<String> texts = AppRun.texts(home.findViewById(R.id.content));
		assertTrue(texts.toString(), texts.containsAll(List.of("Comedy", "Harbor Town Bakery", "Paper Moon Detectives")));
		assertTrue(app.server.getRequests().toString().contains("/feed/shows?genre=Comedy"));
	}

	/** The genre and the sort combine both ways: Mystery then A-Z lists Mystery's shows A-Z, and All then keeps A-Z. */
	@Test
	public void genreAndSortCombine() {
		Activity home = openHome();
		click(home, "Shows");
		waitForText(home, "Paper Moon Detectives");
		View content = home.findViewById(R.id.content);

		choose(content, "All", "Mystery");
		AppRun.waitFor(() -> AppRun.find(content, "Skyward Blades") == null ? true : null);
		choose(content, "Newest", "A-Z");
		AppRun.waitFor(() -> String.join("|", AppRun.texts(content)).matches(".*Paper Moon Detectives.*Signal Lost.*") ? true : null);
		assertFalse(AppRun.texts(content).contains("Harbor Town Bakery"));

		choose(content, "Mystery", "All");
		waitForText(home, "Skyward Blades");
		List<String> texts = AppRun.texts(content);
		assertTrue(texts.toString(), texts.indexOf("Harbor Town Bakery") < texts.indexOf("Paper Moon Detectives"));
		assertTrue(texts.toString(), texts.indexOf("Signal Lost") < texts.indexOf("Skyward Blades"));
	}

	/** The watchlist page's segmented filter switches it to the history. */
	@Test
	public void segmentedFilterSwitchesTheList() {
		Activity home = openHome();
		click(home, "My Watchlist");
		waitForToast("Your watchlist is empty.");

		click(home, "History");
		waitForToast("Nothing watched yet.");
		assertTrue(app.server.getRequests().toString().contains("/feed/watchlist/page?list=history"));
	}

	/**
	 * The featured carousel moves on by itself and by a swipe, its dots following, and stays on its page (a drag stops
	 * its timer); its second show opens the show's page: the show as its hero, whose
	 * description opens in full on a tap, its buttons, the episode to continue with its progress, and the episodes,
	 * one opened at a time, which play in the audio chosen.
	 */
	@Test
	public void carouselOpensTheShowPage() throws Exception {
		serverCall("history/add?id=2-2&startPosition=700&duration=1400", "viewer@example.com", "watch123");
		Activity home = openHomeSignedIn("viewer@example.com", "watch123");
		waitForText(home, "Two rival sword schools race to the floating city before its last bridge falls.");
		assertEquals(1, pages(home.findViewById(R.id.content), FunCarouselItemViewFactory.class).size());
		ViewPagerIndicator dots = home.findViewById(R.id.view_pager_indicator);
		ViewPager pager = home.findViewById(R.id.view_pager);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(1, pager.getCurrentItem());
		AppRun.touch(pager, 250, 50, 100);
		assertEquals(2, pager.getCurrentItem());
		AppRun.touch(pager, 50, 250, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(4, dots.getChildCount());
		assertEquals(dots.getSelectedDrawable(), ((ImageView) dots.getChildAt(1)).getDrawable());

		click(home, "Harbor Town Bakery");
		Activity show = app.next(home);
		assertTrue(AppRun.dataView(show).getViewFactory() instanceof FunList2DDetailViewFactory);
		for (String text : List.of("G", "Play", "Watchlist", "Rate", "Share", "Audio", "English", "The Stubborn Oven")) {
			waitForText(show, text);
		}
		TextView description = (TextView) AppRun.find(show.getWindow().getDecorView(), "A young baker inherits a seaside shop and a very opinionated oven.");
		description.performClick();
		assertEquals(Integer.MAX_VALUE, description.getMaxLines());
		description.performClick();
		assertEquals(3, description.getMaxLines());

		View next = show.findViewById(R.id.continue_watching);
		AppRun.waitFor(() -> AppRun.texts(next).contains("Morning Rush")
				&& ((ProgressBar) next.findViewById(R.id.history_progress_bar)).getProgress() == 50 ? true : null);

		List<ViewFactoryBase<?>> episodes = pages(show.findViewById(R.id.content), FunContentGridItemDetailEpisodeViewFactory.class);
		episodes.get(0).getView().performClick();
		assertEquals(View.VISIBLE, episodes.get(0).getView().findViewById(R.id.expanded_layout).getVisibility());
		episodes.get(1).getView().performClick();
		assertEquals(View.GONE, episodes.get(0).getView().findViewById(R.id.expanded_layout).getVisibility());
		assertEquals(View.VISIBLE, episodes.get(1).getView().findViewById(R.id.expanded_layout).getVisibility());

		choose(show.getWindow().getDecorView(), "English", "Japanese");
		episodes.get(0).getView().findViewById(R.id.play_icon).performClick();
		Intent play = AppRun.waitFor(() -> shadowOf(show).getNextStartedActivity());
		assertEquals("ja", ((PointerContext) play.getSerializableExtra("POINTER_EXTRA")).getParameter("explicit:audio"));
	}

	/** An episode found by search opens its own page: its buttons, Share offering the episode, and a tap shows its details. */
	@Test
	public void searchOpensAnEpisodePage() {
		Activity search = openSearch(openHome());
		search(search, "Rival");
		click(search, "Rival Steel");
		Activity episode = app.next(search);

		click(episode, "Share");
		assertEquals("Rival Steel", outside().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("[Play, Watchlist, Rate, Share]", AppRun.texts(episode.findViewById(R.id.palette_layout)).toString());
		ViewFactoryBase<?> item = pages(episode.getWindow().getDecorView(), FunContentGridItemDetailEpisodeViewFactory.class).get(0);
		item.getView().performClick();
		assertTrue(AppRun.texts(item.getView()).containsAll(List.of("12", "HD", "English, Japanese", "The two schools meet on the lower ring.")));
	}

	/** A signed-in viewer's history shows in Continue Watching with how far each episode got, and no empty list's toast. */
	@Test
	public void continueWatchingShowsTheProgress() throws Exception {
		Activity home = openContinueWatching(1420);

		ProgressBar progress = AppRun.waitFor(() -> {
			View bar = home.findViewById(R.id.content).findViewById(R.id.history_progress_bar);
			// the continue-watching bar shows from the start; its progress arrives with the history
			return bar != null && bar.getVisibility() == View.VISIBLE && ((ProgressBar) bar).getProgress() > 0 ? (ProgressBar) bar : null;
		});
		assertEquals(50, progress.getProgress());
		assertFalse(ShadowToast.showedToast("Nothing watched yet."));
	}

	/** An episode whose history has no duration shows no progress in Continue Watching, not a full bar. */
	@Test
	public void continueWatchingWithNoDurationShowsNoProgress() throws Exception {
		Activity home = openContinueWatching(0);
		Thread.sleep(300); // the progress arrives with the history
		AppRun.waitFor(() -> true);
		assertEquals(0, ((ProgressBar) home.findViewById(R.id.content).findViewById(R.id.history_progress_bar)).getProgress());
	}

	/** The action bar's search finds titles, shown in the app's search views, and keeps the query among the saved searches. */
	@Test
	public void searchFindsTitlesAndSavesTheQuery() {
		Activity home = openHomeSignedIn("fan@example.com", "anime456");
		Activity search = openSearch(home);
		search(search, "Blades");
		waitForText(search, "Skyward Blades");
		assertTrue(AppRun.dataView(search).getViewFactory() instanceof FunLonglistSearchViewFactory);
		assertEquals(1, pages(search.findViewById(R.id.gridview), FunContentGridItemSearchViewFactory.class).size());

		Activity again = openSearch(search);
		waitForText(again, "blades");
		click(again, "blades");
		waitForText(again, "Skyward Blades");
	}

	/** A search that finds nothing, after one that did and the field's Clear, says so. */
	@Test
	public void searchWithNoResultsSaysSo() {
		Activity search = openSearch(openHome());
		search(search, "Blades");
		waitForText(search, "Skyward Blades");

		AppRun.tap(search.findViewById(R.id.clear_text_btn));
		search(search, "zzz");
		waitForToast("No results for \"zzz\".");
		assertFalse(AppRun.texts(search.getWindow().getDecorView()).contains("Skyward Blades"));
	}

	/** A search whose request fails takes the loading spinner down. */
	@Test
	public void failedSearchHidesTheSpinner() throws Exception {
		Activity page = openSearch(openHome());
		app.stop();
		search(page, "Blades");
		ViewGroup root = page.findViewById(R.id.root_layout);
		View spinner = root.getChildAt(root.getChildCount() - 1); // the activity's, above its page's own
		assertEquals(View.VISIBLE, spinner.getVisibility());
		Thread.sleep(300);
		AppRun.waitFor(() -> true);
		assertEquals(View.GONE, spinner.getVisibility());
	}

	/** A "dialog" pointer opens its page in the dialog activity; its button goes on. */
	@Test
	public void dialogPageShowsItsTextAndButtons() {
		Activity welcome = app.launch().get(1);
		click(welcome, "Start Free Trial");
		Activity plans = app.next(welcome);
		waitForText(plans, "Premium");
		click(plans, "Start Free Trial");
		Activity dialog = app.next(plans);

		assertEquals(DialogActivity.class, dialog.getClass());
		assertTrue(AppRun.dataView(dialog).getViewFactory() instanceof EnhancedDialogViewFactory);
		waitForText(dialog, "Purchases are not available here. Your account stays on its current plan (not free).");
		click(dialog, "OK");
		Intent next = AppRun.waitFor(() -> shadowOf(dialog).getNextStartedActivity());
		assertEquals(FunWelcomeActivity.class.getName(), next.getComponent().getClassName());
	}

	/** A page that fails to load shows the network error dialog until a retry gets it. */
	@Test
	public void retryLoadsAPageThatFailed() throws Exception {
		Activity home = openHome();
		click(home, "Shows");
		waitForText(home, "Signal Lost");
		int port = URI.create(app.server.getBaseUrl()).getPort();
		app.stop();

		click(home, "Signal Lost");
		Activity show = AppRun.start(AppRun.waitFor(() -> shadowOf(home).getNextStartedActivity())).get();
		AlertDialog error = AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("Please check your connection and try again.", shadowOf(error).getMessage().toString());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.waitFor(() -> true);
		assertTrue(error.isShowing());

		FeedServer server = FeedServer.start(port);
		try {
			error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitForText(show, "Echo Protocol");
			assertFalse(error.isShowing());
		} finally {
			server.stop();
		}
	}

	// ---- Helpers ----

	/** With saved credentials the app signs in at start, and the welcome page opens the home page. */
	private Activity openHomeSignedIn(String username, String password) {
		app.server.setPaid(username, true);
		signedIn(username, password);
		Activity welcome = app.launch().get(1);
		return app.next(welcome);
	}

	/** A signed-in viewer's home after Rival Steel's history with the duration, its Continue Watching shown. */
	private Activity openContinueWatching(int duration) throws Exception {
		serverCall("history/add?id=1-2&startPosition=710&duration=" + duration, "viewer@example.com", "watch123");
		Activity home = openHomeSignedIn("viewer@example.com", "watch123");
		click(home, "Continue Watching");
		waitForText(home, "Rival Steel");
		return home;
	}

	private Activity openSearch(Activity from) {
		Menu menu = shadowOf(from).getOptionsMenu();
		from.onOptionsItemSelected(menu.getItem(0));
		return app.next(from);
	}

	/** Taps the action bar's search field, types the query as the keyboard does and presses the keyboard's search key. */
	private static void search(Activity page, String query) {
		EditText input = AppRun.waitFor(() -> (EditText) page.findViewById(R.id.search_edit_text));
		AppRun.tap(input);
		assertTrue(input.isFocused());
		InputConnection keyboard = input.onCreateInputConnection(new EditorInfo());
		keyboard.commitText(query, 1);
		assertTrue(input.getWidth() > input.getTotalPaddingLeft() + input.getTotalPaddingRight() + input.getPaint().measureText(query));
		keyboard.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The page the side menu shows. */
	private static ViewFactoryBase<?> page(Activity home) {
		DataView pointer = home.findViewById(R.id.content);
		return ((DataView) pointer.getViewFactory().getView()).getViewFactory();
	}

	/** The view factories of the given class below a view. */
	private static List<ViewFactoryBase<?>> pages(View view, Class<?> type) {
		List<ViewFactoryBase<?>> found = new ArrayList<>();
		if (view instanceof DataView && type.isInstance(((DataView) view).getViewFactory())) {
			found.add(((DataView) view).getViewFactory());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(pages(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The page lists the Mystery shows alone. */
	private void assertMysteryShows(Activity page) {
		waitForText(page, "Signal Lost");
		waitForText(page, "Paper Moon Detectives");
		assertFalse(AppRun.texts(page.getWindow().getDecorView()).contains("Harbor Town Bakery"));
		assertTrue(app.server.getRequests().toString().contains("/feed/shows?genre=Mystery"));
	}

	private static void waitForToast(String text) {
		AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
	}

	private static void waitForText(Activity activity, String text) {
		AppRun.waitFor(() -> AppRun.find(activity.getWindow().getDecorView(), text));
	}

	/**
	 * Scrolls to the spinner that shows the text and taps it, then taps the row of its drop-down that shows the choice.
	 * Robolectric's windows count as hidden to a spinner, whose drop-down closes on the page's next layout: it is tapped again.
	 */
	private static void choose(View within, String shown, String choice) {
		Spinner spinner = ancestor(AppRun.find(within, shown), Spinner.class);
		spinner.requestRectangleOnScreen(new Rect(0, 0, spinner.getWidth(), spinner.getHeight()), true);
		ListView rows = AppRun.waitFor(() -> {
			ListPopupWindow dropDown = ShadowListPopupWindow.getLatestListPopupWindow();
			if (dropDown == null || !dropDown.isShowing()) {
				spinner.performClick();
				return null;
			}
			return AppRun.find(dropDown.getListView(), choice) != null ? dropDown.getListView() : null;
		});
		click(rows, choice);
	}

	private static <T> T ancestor(View view, Class<T> type) {
		while (!type.isInstance(view)) {
			view = (View) view.getParent();
		}
		return type.cast(view);
	}
}
