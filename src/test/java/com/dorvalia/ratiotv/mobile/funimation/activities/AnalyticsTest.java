package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.analytics.GenericAnalyticsProvider;
import com.dorvalia.ratiotv.analytics.LocalyticsAnalyticsProvider;
import com.dorvalia.ratiotv.analytics.OmnitureAnalyticsProvider;
import com.draratro.funimation.shared.analytics.FunGoogleAnalyticsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Runs the app as a developer build (version code 0), which logs and, when the config names no
 * known analytics service, writes its events to the generic analytics log file.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AppTest {

	@Before
	public void startDeveloperBuild() {
		String name = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(name).versionCode = 0;
	}

	/**
	 * With the config's generic service, the log file gets the app's start, the pages it
	 * navigates to and the watchlist button's click, each with the config's and the feed's values.
	 */
	@Test
	public void genericLogFileRecordsNavigationAndActions() throws Exception {
		signedIn("viewer@example.com", "watch123");
		Activity show = open("page://show?id=1", "show");
		click(show, "Watchlist");
		// The provider's file, named once per JVM (each test has its own external storage).
		Field name = GenericAnalyticsProvider.class.getDeclaredField("LOG_FILE_NAME");
		name.setAccessible(true);
		Path log = Path.of((String) name.get(null));

		String events = AppRun.waitFor(() -> read(log).contains("Event: items->click") ? read(log) : null);

		assertTrue(events, events.contains("Event: app->start{"));
		assertTrue(events, events.matches("(?s).*Event: pages->navTo\\{[^\\n]*pageName=Show: Skyward Blades.*"));
		assertTrue(events, events.matches("(?s).*Event: items->click\\{[^\\n]*label=Add to Watchlist.*"));
	}

	/**
	 * The service that the config names picks the provider, and it receives the landing page's
	 * navigation event, in its own terms.
	 */
	@Test
	public void theConfigsServicePicksTheProvider() {
		Map<String, Class<?>> providers = Map.of(
				"googleAnalytics", FunGoogleAnalyticsProvider.class,
				"omniture", OmnitureAnalyticsProvider.class,
				"localytics", LocalyticsAnalyticsProvider.class);
		Map<String, String> welcome = Map.of(
				"googleAnalytics", "&dt=Welcome",
				"omniture", "pageName=Welcome",
				"localytics", "screenNameWelcome");
		for (String service : providers.keySet()) {
			app.server.setAnalyticsService(service);
			ShadowLog.clear();

			app.launch();

			Class<?> provider = providers.get(service);
			assertEquals(provider, AnalyticsService.getInstance().getAnalyticsProvider().getClass());
			assertTrue(service, ShadowLog.getLogsForTag(provider.getSimpleName()).stream()
					.anyMatch(log -> log.msg.startsWith("sendAnalyticsData: ") && log.msg.contains(welcome.get(service))));
		}
	}

	private static String read(Path file) {
		try {
			return Files.isRegularFile(file) ? Files.readString(file) : "";
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
