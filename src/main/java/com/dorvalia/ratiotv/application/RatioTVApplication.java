package com.dorvalia.ratiotv.application;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;

import com.adobe.primetime.core.URLLoader;
import com.google.common.util.concurrent.ListenableFuture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.common.interfaces.ILogger;
import com.dorvalia.common.utils.FontUtils;
import com.dorvalia.common.utils.HttpUtils;
import com.dorvalia.common.utils.SharedPrefsHelper;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.analytics.GenericAnalyticsProvider;
import com.dorvalia.ratiotv.analytics.GoogleAnalyticsProvider;
import com.dorvalia.ratiotv.analytics.IAnalyticsProvider;
import com.dorvalia.ratiotv.analytics.LocalyticsAnalyticsProvider;
import com.dorvalia.ratiotv.analytics.OmnitureAnalyticsProvider;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.DeviceUtils;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.utilities.Registration;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
    The <code>RatioTVApplication</code> class is the base application class. It sets up
    application level libraries such as the image loader, fonts and the HTTP response cache.
 */
public abstract class RatioTVApplication extends RatioApplication implements ILogger {
    protected Map<String, Typeface> mFontMap = new HashMap<String, Typeface>();

    private static final String TAG = RatioTVApplication.class.getSimpleName();
    private static Context sContext ;
    private static RatioTVApplication sInstance;
    private static DisplayImageOptions sDefaultImageOptions;

    /**
     * onCreate() is called on application initialization. Pass the application context
     * to the parent class and then perform any additional initialization work.
     */
    @Override
    public void onCreate() {
        // These are set before super.onCreate so the static accessors already work during it and
        // the later steps.
        sContext = getApplicationContext();
        sInstance = this;

        super.onCreate();

        // initFonts depends on sContext set above. With no context, an empty font map is
        // installed.
        createPointerParser();
        setupRegistration();
        initFonts();

        // Ends the process when the app goes to the background a day or more after its creation.
        MyLifecycleHandler.createdDate = new Date();
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());

        // Create global configuration and initialize ImageLoader with this configuration
        ActivityManager am = ((ActivityManager)getSystemService(ACTIVITY_SERVICE));
        // Sizes are in MB. For example, a large memory class of 256 gives 358 MB of disc cache.
        // The memory cache takes an eighth of the heap that the app really has.
        int memoryClass = am.getLargeMemoryClass();
        int CacheSize = memoryClass * 7 / 10;

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY)
                .memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 8))
                .discCacheSize(CacheSize * 2 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
        initDefaultImageOptions();

        if (isHttpCacheEnabled()) {
            HttpUtils.enableHttpUrlConnectionResponseCache(sContext);
        }

        // The advertising ID is only fetched on non-Amazon devices.
        if( !isAmazonDevice()) {
            DeviceUtils.retrieveGoogleAdvertisingId(this);
        }

    }

    public static DisplayImageOptions getDefaultImageOptions(){
        return sDefaultImageOptions;
    }

    private void initDefaultImageOptions(){
        sDefaultImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    protected void initFonts() {
        if(getAppContext() != null) {
            mFontMap.put("HelveticaNeue", getTypeface("helvetica_neue.ttf"));
            mFontMap.put("HelveticaNeueBold", getTypeface("helvetica_neue_bold.ttf"));
            mFontMap.put("HelveticaNeueBoldItalic", getTypeface("helvetica_neue_bold_italic.ttf"));
            mFontMap.put("HelveticaNeueLight", getTypeface("helvetica_neue_light.ttf"));
            mFontMap.put("HelveticaNeueLightItalic", getTypeface("helvetica_neue_light_italic.ttf"));
            mFontMap.put("HelveticaNeueMedium", getTypeface("helvetica_neue_medium.ttf"));
            mFontMap.put("HelveticaNeueUltraLight", getTypeface("helvetica_neue_ultra_light.ttf"));
            mFontMap.put("RobotoBlack", getTypeface("roboto_black.ttf"));
            mFontMap.put("RobotoBlackItalic", getTypeface("roboto_black_italic.ttf"));
            mFontMap.put("RobotoBold", getTypeface("roboto_bold.ttf"));
            mFontMap.put("RobotoBoldCondensed", getTypeface("roboto_bold_condensed.ttf"));
            mFontMap.put("RobotoBoldItalic", getTypeface("roboto_bold_italic.ttf"));
            mFontMap.put("RobotoBoldCondensedItalic", getTypeface("roboto_bold_condensed_italic.ttf"));
            mFontMap.put("RobotoCondensed", getTypeface("roboto_condensed.ttf"));
            mFontMap.put("RobotoCondensedItalic", getTypeface("roboto_condensed_italic.ttf"));
            mFontMap.put("RobotoItalic", getTypeface("roboto_italic.ttf"));
            mFontMap.put("RobotoLight", getTypeface("roboto_light.ttf"));
            mFontMap.put("RobotoLightItalic", getTypeface("roboto_light_italic.ttf"));
            mFontMap.put("RobotoMedium", getTypeface("roboto_medium.ttf"));
            mFontMap.put("RobotoMediumItalic", getTypeface("roboto_medium_italic.ttf"));
            mFontMap.put("RobotoRegular", getTypeface("roboto_regular.ttf"));
            mFontMap.put("RobotoThin", getTypeface("roboto_thin.ttf"));
            mFontMap.put("RobotoThinItalic", getTypeface("roboto_thin_italic.ttf"));
        }

        // The map is installed even when it is empty.
        FontUtils.setFontMap(mFontMap);
    }

    /**
     * This uses the static context, so it is only valid after onCreate has set it.
     */
    protected static Typeface getTypeface(String theFontFilename) {
        return FontUtils.getTypeface(getAppContext(), theFontFilename);
    }

    /**
     * @return The application context. This comes in handy for any non-activity classes that need to know context.
     */
    public static Context getAppContext() {
        return sContext;
    }

    /**
     * @return Returns if app level logging is enabled. Be careful about enabling this
     *     especially for production releases as this may impact app performance
     */
    public static boolean isLoggingEnabled() {
        // This and the other static accessors dereference sInstance and throw if called before
        // onCreate.
        return sInstance.getLoggingEnabled();
    }

    /**
     * @return Returns if app level shows all debug config url options. This is useful for QA
     * etc. but should be turned off in Release builds.
     */
    public static boolean shouldShowAllDebugConfigUrls() {
        return sInstance.getShouldShowAllDebugConfigUrls();
    }

    public static boolean shouldShowBootstrapPicker() {
        return sInstance.getShouldShowBootstrapPicker();
    }

    public static boolean shouldCacheWatchlistGetItems() {
        return sInstance.getShouldCacheWatchlistGetItems();
    }

    public boolean getShouldCacheWatchlistGetItems() {
        // By default, do not cache watchlist responses.
        return false;
    }

    public static String getPlatformTagStatic() {
        return sInstance.getPlatformTag();
    }

    public static String getPlatformTagForDeviceTypeStatic() {
        return sInstance.getPlatformTagForDeviceType();
    }

    public static String getBootstrapPlatformStatic() {
        return sInstance.getBootstrapPlatform();
    }

    /**
     * Matching is a case-insensitive prefix, so "GoogleAnalytics" selects Google. A null name
     * gives null. An unknown name gives the generic provider only when logging is enabled,
     * otherwise null.
     */
    public IAnalyticsProvider createAnalyticsProvider(String providerName) {
        // Picks the provider by the prefix of its name
        IAnalyticsProvider analyticsProvider = null;
        if(providerName != null) {
            if(providerName.toLowerCase(Locale.getDefault()).startsWith("google")) {
                analyticsProvider = new GoogleAnalyticsProvider(this);
            } else if (providerName.toLowerCase(Locale.getDefault()).startsWith("omniture")) {
                analyticsProvider = new OmnitureAnalyticsProvider(this);
            } else if(providerName.toLowerCase(Locale.getDefault()).startsWith("localytics")){
                analyticsProvider = new LocalyticsAnalyticsProvider(this);
            }else if(isLoggingEnabled()){
                // If we are using Ratio's generic analytics put to a file, clear it when we start analytics up.
                AnalyticsService.clearGenericAnalyticsLogFile();
                analyticsProvider = new GenericAnalyticsProvider();
            }
        }
        return analyticsProvider;
    }

    @Override
    public boolean getShouldShowAllDebugConfigUrls() {
        return false;
    }

    @Override
    public boolean getShouldShowBootstrapPicker() {
        return false;
    }

    public abstract String getPlatformTag();

    public abstract String getPlatformTagForDeviceType();

    // The platform sent to the bootstrap
    public abstract String getBootstrapPlatform();

    protected void createPointerParser() {
        PointerParser.setInstance(new PointerParser());
    }

    protected void setupRegistration(){
        Registration.setInstance(new Registration());
    }

    /**
     * Triggers the handling of the RateThisApp button by opening the app's store page.
     * @return A ListenableFuture of the "rate this app" request operation.
     */
    public ListenableFuture invokeRateThisAppCommand(ActivityBaseDelegate currentActivity) {
        // Both URIs are built, but only the one for this device's store is used.
        Uri googlePlayUri = Uri.parse("market://details?id=" + getRateThisAppPackageName());
        Uri amazonUri = Uri.parse("amzn://apps/android?p=" + getRateThisAppPackageName());
        Uri uri;
        if (!RatioApplication.isAmazonDevice()) {
            uri = googlePlayUri;
        } else {
            uri = amazonUri;
        }
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK is required because this starts from the application context, not an activity.
        // NO_HISTORY keeps the store page off the back stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // No store app installed; fall back to the web store page
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getRateThisAppPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // The future completes at once with null and does not wait for the user.
        return FutureHelpers.value(null);
    }

    public abstract ListenableFuture invokeWebBrowserUrl(String url, ActivityBaseDelegate currentActivity);

    protected boolean isHttpCacheEnabled() {
        return true;
    }

    public static boolean isHttpCacheEnabledStatic() {
        return sInstance.isHttpCacheEnabled();
    }

    protected String getRateThisAppPackageName() {
        return getPackageName();
    }

    //Default request method for bootstrap
    public URLLoader.HttpMethod getBootstrapRequestMethod() {
        return URLLoader.HttpMethod.POST;
    }

    public static URLLoader.HttpMethod getBootstrapRequestMethodStatic() {
        return sInstance.getBootstrapRequestMethod();
    }

    public static boolean isFirstLaunch(){
        SharedPrefsHelper prefs = new SharedPrefsHelper(getAppContext());
        // Defaults to true until firstLaunch() has written false.
        return prefs.getSharedPreferences().getBoolean("firstLaunch",true);
    }

    public static void firstLaunch(){
        SharedPrefsHelper prefs = new SharedPrefsHelper(getAppContext());
        prefs.setSharedPref("firstLaunch", false);
    }
}
