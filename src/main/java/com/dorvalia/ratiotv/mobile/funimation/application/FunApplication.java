/*
 * Application subclass that sets up the shared mobile framework for this app. It registers itself
 * as the heartbeat analytics source, installs app-specific Registration and PointerParser
 * instances, adds bundled fonts to the font map and picks analytics providers by key. Several
 * switches depend on the BootstrapUtils environment, with extra tooling turned on outside live.
 * The heartbeat getters read string resources.
 */
package com.dorvalia.ratiotv.mobile.funimation.application;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import com.dorvalia.common.utils.FontUtils;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.analytics.GenericAnalyticsProvider;
import com.dorvalia.ratiotv.analytics.HeartbeatAnalytics;
import com.dorvalia.ratiotv.analytics.IAnalyticsProvider;
import com.dorvalia.ratiotv.analytics.IHeartbeatProvider;
import com.dorvalia.ratiotv.analytics.LocalyticsAnalyticsProvider;
import com.dorvalia.ratiotv.analytics.OmnitureAnalyticsProvider;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.mobile.library.MobileApplication;
import com.dorvalia.ratiotv.utilities.BootstrapUtils;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.utilities.Registration;
import com.draratro.funimation.R;
import com.draratro.funimation.shared.analytics.FunGoogleAnalyticsProvider;
import com.draratro.funimation.shared.utilities.FunPointerParser;
import com.draratro.funimation.shared.utilities.FunRegistration;

import java.util.Locale;

public class FunApplication extends MobileApplication implements IHeartbeatProvider
{
    @Override
    public void onCreate()
    {
        // The provider is registered after the base setup has run. Heartbeat values are then read
        // on demand from the getters below.
        super.onCreate();
        HeartbeatAnalytics.setHeartbeatProvider(this);
    }

    @Override
    public String getHeartbeatTrackingServer()
    {
        return getString(R.string.heartbeat_tracking_server);
    }

    @Override
    public String getHeartbeatPublisher()
    {
        return getString(R.string.heartbeat_publisher);
    }

    @Override
    public String getHeartbeatOvp()
    {
        return getString(R.string.heartbeat_ovp);
    }

    @Override
    public String getHeartbeatChannel()
    {
        return getString(R.string.heartbeat_channel);
    }

    @Override
    public String getHeartbeatSdk()
    {
        return getString(R.string.heartbeat_sdk);
    }

    @Override
    public String getHeartbeatJobId()
    {
        return getString(R.string.heartbeat_job_id);
    }

    @Override
    protected Logger createLogger()
    {
        return Logger.createInstance(this);
    }

    @Override
    public boolean getLoggingEnabled()
    {
        // Stays 0 when the package lookup fails, which forces logging on.
        int versionCode = 0;
        try
        {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        // Example: the live environment with version code 12 gives false. Any non-live
        // environment, or a failed lookup, gives true.
        return BootstrapUtils.getEnv() != BootstrapUtils.Env.live || versionCode == 0;
    }

    @Override
    public String getAppTag()
    {
        // Class.toString yields "class " followed by the fully qualified name, so the tag carries
        // that prefix.
        return FunApplication.class.toString();
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context attached, which is why it follows super. It must
        // run before any class in a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public boolean getShouldCacheWatchlistGetItems()
    {
        return true;
    }

    @Override
    protected void initFonts()
    {
        super.initFonts();

        // The ten typefaces, keyed by file name without ".ttf", are added only when the app
        // context exists. The map, with whatever the base class put in it, is handed to FontUtils
        // either way.
        if (getAppContext() != null)
        {
            mFontMap.put("OpenSans-Regular", getTypeface("OpenSans-Regular.ttf"));
            mFontMap.put("OpenSans-Bold", getTypeface("OpenSans-Bold.ttf"));
            mFontMap.put("OpenSans-BoldItalic", getTypeface("OpenSans-BoldItalic.ttf"));
            mFontMap.put("OpenSans-ExtraBold", getTypeface("OpenSans-ExtraBold.ttf"));
            mFontMap.put("OpenSans-ExtraBoldItalic", getTypeface("OpenSans-ExtraBoldItalic.ttf"));
            mFontMap.put("OpenSans-Italic", getTypeface("OpenSans-Italic.ttf"));
            mFontMap.put("OpenSans-Light", getTypeface("OpenSans-Light.ttf"));
            mFontMap.put("OpenSans-LightItalic", getTypeface("OpenSans-LightItalic.ttf"));
            mFontMap.put("OpenSans-Semibold", getTypeface("OpenSans-Semibold.ttf"));
            mFontMap.put("OpenSans-SemiboldItalic", getTypeface("OpenSans-SemiboldItalic.ttf"));
        }

        FontUtils.setFontMap(mFontMap);
    }

    @Override
    protected void setupRegistration()
    {
        // Replaces the shared Registration instance with the app-specific implementation.
        Registration.setInstance(new FunRegistration());
    }

    @Override
    protected String getRateThisAppPackageName()
    {
        // Returns this app's own package name, read through the shared application context.
        return RatioTVApplication.getAppContext().getApplicationInfo().packageName;
    }

    @Override
    protected void createPointerParser() {
        // Installs the app-specific parser as the shared PointerParser instance.
        PointerParser.setInstance(new FunPointerParser());
    }

    /**
     * All debug config URLs are shown only in dev, while the bootstrap picker below is offered in
     * every environment except live.
     */
    @Override
    public boolean getShouldShowAllDebugConfigUrls() {
        return BootstrapUtils.getEnv() == BootstrapUtils.Env.dev;
    }

    @Override
    public boolean getShouldShowBootstrapPicker() {
        return( BootstrapUtils.getEnv() != BootstrapUtils.Env.live );
    }

    @Override
    public IAnalyticsProvider createAnalyticsProvider(String analyticsKey) {
        // Matching is a case-insensitive prefix test, so anything after the prefix is ignored. A
        // null key yields null, and so does an unrecognised key when logging is off. With logging
        // on, an unrecognised key clears the generic log file and gets a GenericAnalyticsProvider.
        // Example: the key "Custom" with logging on gets the generic provider.
        IAnalyticsProvider result = null;
        if (analyticsKey != null) {
            if (analyticsKey.toLowerCase(Locale.getDefault()).startsWith("google")) {
                result = new FunGoogleAnalyticsProvider(this);
            } else if (analyticsKey.toLowerCase(Locale.getDefault()).startsWith("omniture")) {
                result = new OmnitureAnalyticsProvider(this);
            } else if (analyticsKey.toLowerCase(Locale.getDefault()).startsWith("localytics")) {
                result = new LocalyticsAnalyticsProvider(this);
            } else if (isLoggingEnabled()) {
                AnalyticsService.clearGenericAnalyticsLogFile();
                result = new GenericAnalyticsProvider();
            }
        }
        return result;
    }
}
