package com.dorvalia.ratiotv.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import feedserver.FeedServer;

/**
 * Example: an intent to the manifest's HttpFetchService fetches a page of the feed server stand-in
 * and the text comes back through the intent's Messenger, as HttpFetcher sends and reads it.
 * Run: mvn -B -ntp test -Dtest=HttpFetchServiceExampleTest
 */
@RunWith(RobolectricTestRunner.class)
public class HttpFetchServiceExampleTest {

    @Test
    public void anIntentFetchesAPage() throws Exception {
        FeedServer server = FeedServer.start();
        try {
            final List<Message> replies = new ArrayList<Message>();
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    replies.add(Message.obtain(msg));
                }
            };
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, HttpFetchService.class);
            intent.putExtra(HttpFetchService.MessengerExtra, new Messenger(handler));
            intent.putExtra(HttpFetchService.CommandExtra, HttpFetchCommand.Text.ordinal());
            intent.putExtra(HttpFetchService.ListenerIndexExtra, 7);
            intent.putExtra(HttpFetchService.UrlExtra, server.getBaseUrl() + "/config");
            assertNotNull(app.getPackageManager().resolveService(intent, 0));

            Robolectric.buildService(HttpFetchService.class, intent).create().startCommand(0, 1);
            long deadline = System.currentTimeMillis() + 10000;
            while (replies.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            Message reply = replies.get(0);
            assertEquals(HttpFetchService.REST_OK, reply.arg1);
            assertEquals(HttpFetchCommand.Text.ordinal(), reply.what);
            assertEquals(7, reply.getData().getInt(HttpFetchService.ListenerIndexExtra));
            assertTrue(reply.getData().getString(HttpFetchService.TextExtra).contains("<settings"));
        } finally {
            server.stop();
        }
    }
}
