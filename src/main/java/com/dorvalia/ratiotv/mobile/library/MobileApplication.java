/*
 * Supplies the mobile platform identity strings and the web-link handler to the shared application
 * base. getPlatformTag and getBootstrapPlatform both return "android". The device-type tag is
 * "tablet" when isSw600OrLarger is true and "phone" otherwise.
 */
package com.dorvalia.ratiotv.mobile.library;

import android.content.Intent;
import android.net.Uri;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.futures.FutureHelpers;

public abstract class MobileApplication extends RatioTVApplication {

    private static final String PLATFORM_TAG = "android";
    private static final String PLATFORM_TAG_PHONE = "phone";
    private static final String PLATFORM_TAG_TABLET = "tablet";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public String getPlatformTag() {
        return PLATFORM_TAG;
    }

    @Override
    public String getPlatformTagForDeviceType() {
        return isSw600OrLarger()? PLATFORM_TAG_TABLET : PLATFORM_TAG_PHONE;
    }

    @Override
    public String getBootstrapPlatform() {
        return PLATFORM_TAG;
    }

    @Override
    public ListenableFuture invokeWebBrowserUrl(String webBrowserUrl, ActivityBaseDelegate activityBaseDelegate) {
        // Opens the URL through an ACTION_VIEW intent. FLAG_ACTIVITY_NEW_TASK is required because
        // startActivity is called on the application context, not on an activity. The returned
        // future is already complete with null, so callers do not wait for the browser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(webBrowserUrl));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(browserIntent);
        return FutureHelpers.value(null);
    }

}
