/*
 * Fetches one text page end to end under Robolectric. A local FeedServer serves the page, and
 * HttpFetcher only records a start-service intent. The test checks that the manifest resolves that
 * intent, then runs HttpFetchService itself with it. The listener turns every callback into an
 * entry in a list. The test waits until the list is non-empty and then expects exactly one text
 * reply.
 */
package com.dorvalia.ratiotv.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dorvalia.ratiotv.mobile.funimation.activities.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import feedserver.FeedServer;

/**
 * Example: HttpFetcher sends an intent to the manifest's HttpFetchService, which fetches a page of
 * the feed server stand-in; the text comes back to the listener.
 * Run: mvn -B -ntp test -Dtest=HttpFetchServiceExampleTest
 */
@RunWith(RobolectricTestRunner.class)
public class HttpFetchServiceExampleTest {

    @Test
    public void anIntentFetchesAPage() throws Exception {
        // Stopped in the finally block, so the server's port is released even when an assertion
        // fails.
        FeedServer server = FeedServer.start();
        try {
            // Errors and images also add an entry, so a wrong callback ends the wait and its text
            // shows up in the failure message at the last assertion.
            final List<String> replies = new ArrayList<String>();
            Application app = RuntimeEnvironment.getApplication();
            String url = server.getBaseUrl() + "/config";
            // Robolectric does not run the service by itself here; the started intent is only
            // recorded on the application's shadow.
            HttpFetcher.getInstance(app).getText(new HttpFetchListener() {
                @Override
                public void onError(String requestURI, Exception e) {
                    replies.add("error " + e);
                }

                @Override
                public void onImage(String requestURI, Bitmap bitmap) {
                    replies.add("image " + requestURI);
                }

                @Override
                public void onText(String requestURI, String xmlText) {
                    replies.add(requestURI + " " + xmlText);
                }
            }, url);

            // The system starts the service the intent names: the manifest registers it.
            Intent intent = shadowOf(app).getNextStartedService();
            // Null here would mean the manifest declares no service matching the intent.
            assertNotNull(app.getPackageManager().resolveService(intent, 0));
            Robolectric.buildService(HttpFetchService.class, intent).create().startCommand(0, 1);
            // Waits until the supplier returns non-null, that is, until the first callback has
            // been recorded.
            AppRun.waitFor(() -> replies.isEmpty() ? null : true);

            // Exactly one entry, so the service did not also report an error or an image.
            assertEquals(1, replies.size());
            // onText writes the URI, a space, then the body, so a reply from /config must begin
            // with the URL followed by its settings root element.
            assertTrue(replies.get(0), replies.get(0).startsWith(url + " <settings"));
        } finally {
            server.stop();
        }
    }
}
