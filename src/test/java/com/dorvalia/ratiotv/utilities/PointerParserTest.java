package com.dorvalia.ratiotv.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import com.dorvalia.common.services.ServiceException;
import com.dorvalia.common.utils.HttpUtils;
import com.dorvalia.ratiotv.mobile.funimation.activities.AppRun;
import com.dorvalia.schema.FeedBootstrap;
import com.dorvalia.schema.FeedConfig;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedError;
import com.dorvalia.schema.FeedImage;
import com.dorvalia.schema.FeedLongListPage;
import com.dorvalia.schema.FeedPointer;
import com.google.common.util.concurrent.ListenableFuture;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import feedserver.FeedServer;

/**
 * Documents as the app fetches and reads them: PointerParser's download picks the type by the
 * root element, and HttpUtils turns a body starting with <error> into a ServiceException.
 */
@RunWith(RobolectricTestRunner.class)
public class PointerParserTest {
	/** A page mixing text and children (image URL, then its color or alternates), as no stand-in page does. */
	private static final String MIXED_PAGE = "<longList><title>Mixed</title>"
			+ "<background>http://img/bg.png?w={width}<color>#000000</color></background>"
			+ "<items><item><title>A</title><thumbnail>http://img/1.png"
			+ "<alternate styleIds=\"unregistered\">http://img/1-guest.png?w={width}&amp;h={height}</alternate>"
			+ "<alternate styleIds=\"registered\">http://img/1-member.png</alternate></thumbnail></item></items>"
			+ "</longList>";

	private FeedServer server;
	private HttpServer pageServer;

	@Before
	public void startServer() throws Exception {
		server = FeedServer.start();
	}

	@After
	public void stopServers() {
		server.stop();
		if (pageServer != null) {
			pageServer.stop(0);
		}
	}

	/** The bootstrap's env root names the config; the config gives the landing page and the content root. */
	@Test
	public void bootstrapAndConfigGiveLandingPageAndContentRoot() throws Exception {
		FeedBootstrap bootstrap = get(PointerParser.downloadData(PointerContext.wrap(server.getBootstrapUrl()).getUrl(false, true), null));
		FeedConfig config = get(PointerParser.downloadData(PointerContext.wrap(bootstrap.getRoot()).getUrl(false, true), null));

		FeedPointer landing = PointerParser.getPointerFromUri(Uri.parse(config.getApplicationservice().getLandingPage()));
		assertEquals("homepage", landing.getTarget());
		assertEquals("welcome", landing.getPath());
		assertEquals(server.getBaseUrl() + "/feed/", config.getContentservice().getRoot());
	}

	/** A page root is wrapped and read; mixed elements keep their URL text and their children. */
	@Test
	public void mixedImagesGiveTheirUrlsAndTheAlternateForTheUser() throws Exception {
		FeedLongListPage page = get(PointerParser.getPointerData(pointerTo(serve(MIXED_PAGE)), null));

		assertEquals("Mixed", page.getTitle());
		assertEquals("http://img/bg.png?w=480", FeedImages.getUrl(page.getBackground()));
		FeedImage thumbnail = ((FeedContentGridItem) page.getGroups().get(0).getItems().get(0)).getThumbnail();
		assertEquals("http://img/1.png", thumbnail.getUrl());
		assertEquals("http://img/1-guest.png?w=200&h=100", FeedImages.getUrl(thumbnail, null, 200, 100));
	}

	/** An <error> body fails the download, and its user message is what the error dialog shows. */
	@Test
	public void errorDocumentGivesItsUserMessage() throws Exception {
		ListenableFuture<Object> future = PointerParser.getPointerData(pointerTo(server.getBaseUrl() + "/feed/nowhere"), null);
		ExecutionException failure = assertThrows(ExecutionException.class, () -> get(future));

		FeedError error = PointerParser.getFeedError((ServiceException) failure.getCause());
		assertEquals("404", error.getErrorCode());
		assertEquals("This page is not available.", error.getUserErrorMessage());
	}

	/** Through the proxy a page is read, and connections made later keep their certificate checks. */
	@Test
	public void proxiedFetchLeavesLaterConnectionsChecked() throws Exception {
		SSLSocketFactory checked = HttpsURLConnection.getDefaultSSLSocketFactory();
		URI proxy = URI.create(serve(MIXED_PAGE));
		HttpUtils.setProxyEnabled(true, proxy.getHost(), proxy.getPort());
		try {
			FeedLongListPage page = get(PointerParser.getPointerData(pointerTo("http://feed.invalid/page"), null));
			assertEquals("Mixed", page.getTitle());
		} finally {
			HttpUtils.setProxyEnabled(false, null, 0);
		}
		assertSame(checked, HttpsURLConnection.getDefaultSSLSocketFactory());
	}

	private static FeedPointer pointerTo(String url) {
		FeedPointer pointer = new FeedPointer();
		pointer.setTarget("page");
		pointer.setPath(url);
		return pointer;
	}

	private String serve(String body) throws Exception {
		pageServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		pageServer.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		pageServer.start();
		return "http://" + pageServer.getAddress().getAddress().getHostAddress() + ":" + pageServer.getAddress().getPort() + "/page";
	}

	/** Runs the main looper until the download, which ends on the UI executor, is done. */
	private static <T> T get(ListenableFuture<?> future) throws Exception {
		AppRun.waitFor(() -> future.isDone() ? true : null);
		@SuppressWarnings("unchecked")
		T value = (T) future.get();
		return value;
	}
}
