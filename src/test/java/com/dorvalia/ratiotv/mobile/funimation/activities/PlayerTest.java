package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.dorvalia.common.utils.SharedPrefsHelper;
import com.dorvalia.ratiotv.activities.IPointerActivity;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.application.LocalSettings;
import com.dorvalia.ratiotv.mobile.funimation.viewfactories.FunContentGridItemDetailEpisodeViewFactory;
import com.dorvalia.ratiotv.mobile.library.activities.CustomCastControllerActivity;
import com.dorvalia.ratiotv.player.brightcove.BrightcovePlayer;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.schema.FeedContentGridItem;
import com.draratro.funimation.R;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The app's player, from the app's start and a show's page: playback, resume, progress, next
 * episode, the Wi-Fi-only setting and casting. Videos last 24 minutes unless a test says.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppTest {
	/** Players and cast screens opened, closed at the end as the ended process would. */
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	@Before
	public void videosLast24Minutes() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1440000, 0));
	}

	@After
	public void closeScreens() {
		MediaRouter.getInstance(RuntimeEnvironment.getApplication()).selectRoute(null);
		for (ActivityController<? extends Activity> activity : opened) {
			activity.destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * An episode watched half way plays on from the middle; once its controls fade out by themselves, one tap on the
	 * picture shows them and a drag along the seek bar seeks where it lands.
	 */
	@Test
	public void playsAnEpisodeFromWhereItWasLeft() throws IOException {
		signedIn("viewer@example.com", "watch123");
		serverCall("history/add?id=2-1&startPosition=720&duration=1440", "viewer@example.com", "watch123");
		ActivityController<? extends Activity> player = playEpisode(app.launch().get(1), "2", "2-1");

		BrightcovePlayer video = playing(player);
		assertEquals(720000, video.getCurrentPosition(), 1000);
		assertTrue(AppRun.texts(player.get().getWindow().getDecorView()).contains("The Stubborn Oven"));

		AppRun.inFront(player.get().findViewById(R.id.controls_layout));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(player.get().findViewById(R.id.seek_bar).isShown());
		AppRun.tap(video);
		assertEquals(dragSeekBar(player.get(), 160, 240), video.getCurrentPosition(), 10000);
	}

	/** Leaving the player saves how far the episode played to the account's history. */
	@Test
	public void savesTheProgressToHistory() {
		signedIn("viewer@example.com", "watch123");
		ActivityController<? extends Activity> player = playEpisode(app.launch().get(1), "1", "1-1");
		playing(player);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		player.pause();

		String saved = AppRun.waitFor(() -> app.server.getRequests().stream()
				.filter(request -> request.contains("/feed/history/add") && request.contains("id=1-1")).findFirst().orElse(null));
		Matcher position = Pattern.compile("startPosition=(\\d+)").matcher(saved);
		assertTrue(saved, position.find());
		assertEquals(30, Integer.parseInt(position.group(1)), 1);
	}

	/** With auto play on, the end of an episode offers the next one, which plays from there. */
	@Test
	public void playsTheNextEpisodeAtTheEnd() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		new SharedPrefsHelper(RuntimeEnvironment.getApplication()).setSharedPref("autoPlay", "On");
		app.server.setPaid("viewer@example.com", true);
		signedIn("viewer@example.com", "watch123");
		ActivityController<? extends Activity> player = playEpisode(app.launch().get(1), "1", "1-1");
		playing(player);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		View next = player.get().findViewById(R.id.nextVideoView);
		assertEquals(View.VISIBLE, next.getVisibility());
		assertTrue(AppRun.texts(next).contains("Rival Steel"));

		next.findViewById(R.id.thumb_layout).performClick();
		ActivityController<? extends Activity> nextPlayer = open(AppRun.waitFor(() -> started(FunPlayerActivity.class)));
		playing(nextPlayer);
		assertTrue(AppRun.texts(nextPlayer.get().getWindow().getDecorView()).contains("Rival Steel"));
	}

	/**
	 * A sponsored episode plays its sponsor's ad first, with only the full-size button of the
	 * controls and the ad's analytics, then the episode from its start with its controls.
	 */
	@Test
	public void playsTheSponsorsAdBeforeTheEpisode() {
		List<String> sent = new ArrayList<>();
		Activity start = app.launch().get(1);
		AnalyticsService.setAnalyticsProvider((event, data) -> sent.add(String.join("->", event)));
		ActivityController<? extends Activity> player = playEpisode(start, "1", "1-1");
		BrightcovePlayer video = player.get().findViewById(R.id.brightcove_player);
		View controls = player.get().findViewById(R.id.controls_layout);

		AppRun.waitFor(() -> sent.contains("ads->begin") ? true : null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
		assertFalse(video.isPlaying());
		assertEquals(View.INVISIBLE, controls.findViewById(R.id.play_pause_btn).getVisibility());
		assertEquals(View.VISIBLE, controls.findViewById(R.id.full_screen_btn).getVisibility());

		playing(player);
		assertEquals(List.of("ads->begin", "ads->progress", "ads->progress", "ads->progress", "ads->complete"),
				sent.stream().filter(event -> event.startsWith("ads->")).collect(Collectors.toList()));
		assertEquals(View.VISIBLE, controls.findViewById(R.id.play_pause_btn).getVisibility());
		assertEquals(0, video.getCurrentPosition(), 1000);
	}

	/**
	 * A tap on the picture leaves the ad's controls as they are; once the episode plays, whose start hides the
	 * controls, it brings them back with the extra controls, and they work.
	 */
	@Test
	public void aTapOnThePictureShowsTheControls() {
		ActivityController<? extends Activity> player = playEpisode(app.launch().get(1), "1", "1-1");
		BrightcovePlayer video = player.get().findViewById(R.id.brightcove_player);
		View controls = ((ViewGroup) player.get().findViewById(R.id.controls_layout)).getChildAt(0);
		View playPause = controls.findViewById(R.id.play_pause_btn);
		View extra = player.get().findViewById(R.id.extra_controls);

		AppRun.waitFor(() -> controls.getVisibility() == View.VISIBLE && playPause.getVisibility() == View.INVISIBLE ? true : null);
		AppRun.tap(video);
		assertEquals(View.INVISIBLE, playPause.getVisibility());
		assertFalse(extra.isShown());

		playing(player);
		assertFalse(controls.isShown());
		AppRun.tap(video);
		assertTrue(playPause.isShown());
		assertTrue(extra.isShown());
		playPause.performClick();
		assertFalse(video.isPlaying());
		extra.findViewById(R.id.episode_list_btn).performClick();
		assertTrue(player.get().findViewById(R.id.related_overlay).isShown());
	}

	/** With the Wi-Fi-only setting on and no Wi-Fi, the player plays nothing and says why. */
	@Test
	public void refusesToPlayOffWifiWhenSetToWifiOnly() {
		new SharedPrefsHelper(RuntimeEnvironment.getApplication()).setSharedPref("wifiOnly", "On");
		ActivityController<? extends Activity> player = playEpisode(app.launch().get(1), "1", "1-1");

		AlertDialog dialog = AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals(player.get().getString(R.string.wifi_only), shadowOf(dialog).getMessage().toString());
		BrightcovePlayer video = player.get().findViewById(R.id.brightcove_player);
		assertFalse(video.isPlaying());

		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.get().isFinishing());
	}

	/** More shows the episode's Share, which offers it to other apps, and Rate, which saves the stars; Close hides them. */
	@Test
	public void moreSharesAndRatesTheEpisode() {
		signedIn("fan@example.com", "anime456");
		ActivityController<? extends Activity> controller = playEpisode(app.launch().get(1), "1", "1-1");
		Activity player = controller.get();
		View bar = player.findViewById(R.id.settings_bar);

		AppRun.tap(playing(controller));
		assertTrue(player.findViewById(R.id.more).isShown());
		player.findViewById(R.id.more).performClick();
		assertTrue(bar.isShown());
		bar.findViewById(R.id.share_btn).performClick();
		assertEquals("The Last Bridge", outside().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));

		bar.findViewById(R.id.rating_btn).performClick();
		AlertDialog dialog = AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog);
		((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(4);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.waitFor(() -> app.server.getRequests().stream().anyMatch(r -> r.startsWith("GET /feed/rating/add?rating=4.0&") && r.contains("id=1-1")) ? true : null);

		bar.findViewById(R.id.close_btn).performClick();
		assertFalse(bar.isShown());
		assertTrue(player.findViewById(R.id.back_btn).isShown());
	}

	/**
	 * Choosing a TV from the cast button moves the episode there, in the cast controller screen,
	 * and queues the next episode behind it; that screen's cast button stops casting.
	 */
	@Test
	public void castsTheEpisodeAndQueuesTheNext() {
		new SharedPrefsHelper(RuntimeEnvironment.getApplication()).setSharedPref("autoPlay", "On");
		app.server.setPaid("viewer@example.com", true);
		signedIn("viewer@example.com", "watch123");
		ActivityController<? extends Activity> player = playEpisode(app.launch().get(1), "1", "1-1");
		BrightcovePlayer video = playing(player);

		AppRun.tap(video);
		assertTrue(player.get().findViewById(R.id.media_route_btn).isShown());
		AppRun.tap(player.get().findViewById(R.id.media_route_btn));
		shadowOf(AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog)).clickOnItem(0);
		ActivityController<? extends Activity> castScreen = AppRun.start(AppRun.waitFor(() -> started(CustomCastControllerActivity.class)));
		opened.add(castScreen);

		VideoCastManager cast = VideoCastManager.getInstance();
		List<MediaQueueItem> queue = AppRun.waitFor(() -> cast.getMediaQueue() != null && cast.getMediaQueue().getQueueItems().size() == 2
				? cast.getMediaQueue().getQueueItems() : null);
		assertTrue(queue.get(0).getMedia().getContentId().contains("/media/1-1.m3u8"));
		assertTrue(queue.get(1).getMedia().getContentId().contains("/media/1-2.m3u8"));
		assertEquals(MediaStatus.PLAYER_STATE_PLAYING, cast.getPlaybackStatus());
		assertFalse(video.isPlaying());

		AppRun.tap(((ViewGroup) castScreen.get().findViewById(android.R.id.content)).getChildAt(0));
		AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.waitFor(() -> castScreen.get().isFinishing() ? true : null);
		assertFalse(cast.isConnected());
	}

	/** After a marathon was cast and stopped, an episode of another show cast with auto play off plays to its end. */
	@Test
	public void castsAnEpisodeToItsEndAfterAMarathon() {
		new SharedPrefsHelper(RuntimeEnvironment.getApplication()).setSharedPref("autoPlay", "On");
		app.server.setPaid("viewer@example.com", true);
		signedIn("viewer@example.com", "watch123");
		Activity home = app.launch().get(1);
		ActivityController<? extends Activity> castScreen = cast(playEpisode(home, "1", "1-1"));
		VideoCastManager cast = VideoCastManager.getInstance();
		AppRun.waitFor(() -> cast.getPlaybackStatus() == MediaStatus.PLAYER_STATE_PLAYING ? true : null);
		AppRun.tap(((ViewGroup) castScreen.get().findViewById(android.R.id.content)).getChildAt(0));
		AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		opened.remove(0).destroy(); // the person leaves that player

		LocalSettings.updateLocalSetting("autoPlay", "Off"); // as the settings page's switch does
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		cast(playEpisode(home, "2", "2-1"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals(MediaStatus.IDLE_REASON_FINISHED, cast.getIdleReason());
	}

	/** Casts the playing episode to the TV that its cast button offers first; gives the cast controller screen. */
	private ActivityController<? extends Activity> cast(ActivityController<? extends Activity> player) {
		AppRun.tap(playing(player));
		AppRun.tap(player.get().findViewById(R.id.media_route_btn));
		shadowOf(AppRun.waitFor(ShadowAlertDialog::getLatestAlertDialog)).clickOnItem(0);
		ActivityController<? extends Activity> castScreen = AppRun.start(AppRun.waitFor(() -> started(CustomCastControllerActivity.class)));
		opened.add(castScreen);
		return castScreen;
	}

	/** Opens the show's page, then plays the episode from its list, as a person taps it. */
	private ActivityController<? extends Activity> playEpisode(Activity from, String show, String episode) {
		PointerParser.invokePointer(PointerParser.getPointerFromUri(Uri.parse("page://show?id=" + show)),
				((IPointerActivity) from).getPointerActivityDelegate());
		ActivityController<? extends Activity> page = app.open(AppRun.waitFor(() -> started(FunMobileActionBarPointerActivity.class)));
		View item = AppRun.waitFor(() -> episodeItem(page.get().getWindow().getDecorView(), episode));
		item.findViewById(R.id.play_icon).performClick();
		return open(AppRun.waitFor(() -> started(FunPlayerActivity.class)));
	}

	private ActivityController<? extends Activity> open(Intent intent) {
		ActivityController<? extends Activity> activity = app.open(intent);
		opened.add(activity);
		return activity;
	}

	/** The episode once it plays, after its sponsor's ad, which plays as the clock goes on. */
	private static BrightcovePlayer playing(ActivityController<? extends Activity> player) {
		BrightcovePlayer video = player.get().findViewById(R.id.brightcove_player);
		assertNotNull(video);
		AppRun.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return video.isPlaying() ? true : null;
		});
		return video;
	}

	/**
	 * Drags a finger along the seek bar of the shown controls from x to x of the screen, as a person does, and gives
	 * the position on the bar's track where it lets go.
	 */
	public static double dragSeekBar(Activity player, float fromX, float toX) {
		SeekBar bar = player.findViewById(R.id.seek_bar);
		assertTrue(bar.isShown());
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		AppRun.touch(bar, fromX - at[0], toX - at[0], bar.getHeight() / 2f);
		return (toX - at[0] - bar.getPaddingLeft()) * bar.getMax() / (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
	}

	/** The next activity started of the type (null: any); those of other types started before it are passed over. */
	public static Intent started(Class<?> type) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (type == null || intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
				return intent;
			}
		}
		return null;
	}

	private static View episodeItem(View view, String id) {
		if (view instanceof DataView && ((DataView) view).getViewFactory() instanceof FunContentGridItemDetailEpisodeViewFactory
				&& id.equals(((FeedContentGridItem) ((DataView) view).getData()).getId())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = episodeItem(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
