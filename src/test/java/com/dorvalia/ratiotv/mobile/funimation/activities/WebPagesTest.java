package com.dorvalia.ratiotv.mobile.funimation.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.dorvalia.ratiotv.mobile.funimation.viewfactories.AboutPageViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.FAQPageViewFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTest {

	/**
	 * The settings page's links: About and FAQ open the app's own pages; the terms open in the
	 * browser at the feed server's address.
	 */
	@Test
	public void settingsLinksOpenTheAboutAndFaqPagesAndTheBrowser() {
		Activity settings = open("page://settings", "settings");

		click(settings, "Version and credits");
		Activity about = opened("about");
		assertEquals(AboutPageViewFactory.class, AppRun.dataView(about).getViewFactory().getClass());
		List<String> aboutTexts = AppRun.texts(about.getWindow().getDecorView());
		assertTrue(aboutTexts.toString(), aboutTexts.contains("Feed version 1.0"));

		click(settings, "Questions and answers");
		Activity faq = opened("faq");
		assertEquals(FAQPageViewFactory.class, AppRun.dataView(faq).getViewFactory().getClass());
		assertTrue(AppRun.texts(faq.getWindow().getDecorView()).contains("Which episodes are free?"));

		click(settings, "Read the terms");
		Intent terms = outside();
		assertEquals(Intent.ACTION_VIEW, terms.getAction());
		assertEquals(app.server.getBaseUrl() + "/feed/web/terms?platform=android", terms.getDataString());
	}

	/** The menu's Contact Us writes a mail whose subject names the app, its version and the device. */
	@Test
	public void contactUsWritesAMail() {
		click(openMore(), "Contact Us");

		Intent mail = outside();
		assertEquals("mailto:support@example.com?subject=Fun 1.0 (" + Build.MANUFACTURER + " " + Build.MODEL + ", "
				+ Build.VERSION.RELEASE + ")", mail.getDataString());
	}
}
