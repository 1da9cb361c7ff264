package com.dorvalia.ratiotv.mobile.library.viewfactories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.dorvalia.ratiotv.activities.IPointerActivity;
import com.dorvalia.ratiotv.mobile.funimation.activities.AppRun;
import com.dorvalia.ratiotv.mobile.funimation.activities.AppTest;
import com.dorvalia.ratiotv.mobile.funimation.activities.FunMobileActionBarPointerActivity;
import com.dorvalia.ratiotv.mobile.funimation.activities.FunPlayerActivity;
import com.dorvalia.ratiotv.mobile.funimation.activities.PlayerTest;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.schema.FeedGridItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The mobile layer's detail player, which an episode's own page plays its episode in. */
@RunWith(RobolectricTestRunner.class)
public class UplynkPlayerTest extends AppTest {

	@Before
	public void videosLast24Minutes() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1440000, 0));
	}

	/**
	 * The sponsor's ad before the episode hides the controls for a sponsor button, which opens the
	 * sponsor's page from the preplay answer; the episode's start brings the controls back; once they fade out by
	 * themselves, one tap on the picture shows them, whose seek bar seeks where a drag along it lands.
	 */
	@Test
	public void showsTheSponsorButtonDuringTheAd() {
		Activity start = app.launch().get(1);
		PointerParser.invokePointer(PointerParser.getPointerFromUri(Uri.parse("page://episode?id=1-1")),
				((IPointerActivity) start).getPointerActivityDelegate());
		ActivityController<? extends Activity> page = app.open(AppRun.waitFor(() -> PlayerTest.started(FunMobileActionBarPointerActivity.class)));
		AppRun.waitFor(() -> playButton(page.get().getWindow().getDecorView())).performClick();
		ActivityController<? extends Activity> player = app.open(AppRun.waitFor(() -> PlayerTest.started(FunPlayerActivity.class)));
		UplynkPlayerViewFactory factory = (UplynkPlayerViewFactory) AppRun.dataView(player.get()).getViewFactory();

		// The host's TextureView would have its surface by the time the video is prepared.
		((TextureView) player.get().findViewById(R.id.player_texture_view)).setSurfaceTexture(new SurfaceTexture(0));
		player.get().findViewById(R.id.thumb).performClick();
		AppRun.waitFor(() -> factory.mPlayer.isPlaying() ? true : null);

		View sponsor = player.get().findViewById(R.id.sponsor_btn);
		View controls = player.get().findViewById(R.id.controls_layout);
		// The stream's metadata names the asset of each segment as it plays; the ad's first one may
		// come before the preplay answer, its next one ten seconds on.
		AppRun.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return sponsor.isShown() ? true : null;
		});
		assertEquals(View.GONE, controls.getVisibility());

		sponsor.performClick();
		Intent web = PlayerTest.started(null);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(app.server.getBaseUrl() + "/feed/web/sponsor?id=ad-tea", web.getDataString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertFalse(sponsor.isShown());
		assertEquals(View.VISIBLE, controls.getVisibility());

		AppRun.inFront(player.get().findViewById(R.id.controls_layout));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(player.get().findViewById(R.id.seek_bar).isShown());
		AppRun.tap(player.get().findViewById(R.id.player_texture_view));
		assertEquals(PlayerTest.dragSeekBar(player.get(), 160, 240), factory.mPlayer.getCurrentPosition(), 10000);
		player.destroy();
	}

	/** The video plays when the picture's surface comes only after the stream is prepared, as it may on a device. */
	@Test
	public void playsWhenTheSurfaceComesAfterTheStream() {
		ActivityController<? extends Activity> player = openPlayer();
		UplynkPlayerViewFactory factory = (UplynkPlayerViewFactory) AppRun.dataView(player.get()).getViewFactory();
		player.get().findViewById(R.id.thumb).performClick();
		AppRun.waitFor(() -> factory.mPlayer.isPrepared() ? true : null);

		TextureView picture = player.get().findViewById(R.id.player_texture_view);
		SurfaceTexture surface = new SurfaceTexture(0);
		picture.setSurfaceTexture(surface);
		picture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 640, 360);
		AppRun.waitFor(() -> factory.mPlayer.isPlaying() ? true : null);
		player.destroy();
	}

	/** A seek along the bar of a paused video leaves it paused, its controls on screen as they are while paused. */
	@Test
	public void staysPausedWhenSeekedWhilePaused() {
		ActivityController<? extends Activity> player = openPlayer();
		UplynkPlayerViewFactory factory = (UplynkPlayerViewFactory) AppRun.dataView(player.get()).getViewFactory();
		((TextureView) player.get().findViewById(R.id.player_texture_view)).setSurfaceTexture(new SurfaceTexture(0));
		player.get().findViewById(R.id.thumb).performClick();
		AppRun.waitFor(() -> factory.mPlayer.isPlaying() ? true : null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));

		AppRun.inFront(player.get().findViewById(R.id.controls_layout));
		AppRun.tap(player.get().findViewById(R.id.player_texture_view));
		AppRun.tap(player.get().findViewById(R.id.play_pause_btn));
		PlayerTest.dragSeekBar(player.get(), 160, 240);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(factory.mPlayer.isPlaying());
		assertTrue(player.get().findViewById(R.id.seek_bar).isShown());
		player.destroy();
	}

	/** Opens an episode's page from the app's start and its detail player from the page's play button. */
	private ActivityController<? extends Activity> openPlayer() {
		Activity start = app.launch().get(1);
		PointerParser.invokePointer(PointerParser.getPointerFromUri(Uri.parse("page://episode?id=1-1")),
				((IPointerActivity) start).getPointerActivityDelegate());
		ActivityController<? extends Activity> page = app.open(AppRun.waitFor(() -> PlayerTest.started(FunMobileActionBarPointerActivity.class)));
		AppRun.waitFor(() -> playButton(page.get().getWindow().getDecorView())).performClick();
		return app.open(AppRun.waitFor(() -> PlayerTest.started(FunPlayerActivity.class)));
	}

	/** The page's button that plays its episode in the detail player. */
	private static View playButton(View view) {
		if (view instanceof DataView && ((DataView) view).getData() instanceof FeedGridItem) {
			FeedGridItem button = (FeedGridItem) ((DataView) view).getData();
			if ("Play".equals(button.getTitle()) && "detailPlayer".equals(button.getPointer().getThemes())) {
				return ((DataView) view).getViewFactory().getView();
			}
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = playButton(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
