/*
 * Routes tracking events to one provider held in static state. trackAction checks that the event
 * path exists in the analytics config, merges string values from the config and optionally the
 * feed into the caller's map, substitutes brace tokens, then hands the map to the provider. Events
 * are string arrays naming a path through nested config maps, such as videos then progress.
 * setAnalyticsProvider must be called before anything is sent, and setAnalyticsConfig before
 * trackAction reaches the config lookup. The first getInstance call also installs a process-wide
 * uncaught exception handler that reports an app error event before passing the crash on.
 */
package com.dorvalia.ratiotv.analytics;

import com.dorvalia.common.utils.Logger;
import com.dorvalia.schema.FeedAnalyticsService;
import com.dorvalia.schema.FeedParams;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the Analytics Singleton class.  It handles the delegation
 * of tracking various actions to the given tracking service.
 *
 */
public class AnalyticsService {
    private static final String TAG = AnalyticsService.class.getSimpleName();

    /**
     * Maps each brace-wrapped token, such as {quartile}, to its bare key. replaceTokens uses only
     * the keys, so every token listed here is also stripped from outgoing data.
     */
    public static final Map<String, String> REPLACE_TOKENS = new HashMap<String, String>();
    public static final String QUARTILE = "quartile";
    public static final String PROGRESS = "progress";
    public static final String VIDEO_DURATION = "videoDuration";
    public static final String CHAPTER = "chapter";
    public static final String VIEWED_SECONDS = "positionSecs";
    public static final String VIEWED_MINUTES = "positionMins";
    public static final String FULLSCREEN = "fullscreen";
    public static final String CHROMECAST = "chromecast";
    public static final String AUDIO_LEVEL = "audioLevel";
    public static final String PERCENTAGE_VIEWED = "quartilePct";

    static {
        // Static initializers run in textual order, so REPLACE_TOKENS must be declared above this
        // block. All ten keys declared above get a token here.
        REPLACE_TOKENS.put(makeReplacementToken(AnalyticsService.QUARTILE), AnalyticsService.QUARTILE);
        REPLACE_TOKENS.put(makeReplacementToken(AnalyticsService.PROGRESS), AnalyticsService.PROGRESS);
        REPLACE_TOKENS.put(makeReplacementToken(AnalyticsService.VIDEO_DURATION), AnalyticsService.VIDEO_DURATION);
        REPLACE_TOKENS.put(makeReplacementToken(AnalyticsService.CHAPTER), AnalyticsService.CHAPTER);
        REPLACE_TOKENS.put(makeReplacementToken(AnalyticsService.VIEWED_SECONDS), AnalyticsService.VIEWED_SECONDS);
        REPLACE_TOKENS.put(makeReplacementToken(AnalyticsService.VIEWED_MINUTES), AnalyticsService.VIEWED_MINUTES);
        REPLACE_TOKENS.put(makeReplacementToken(AnalyticsService.FULLSCREEN), AnalyticsService.FULLSCREEN);
        REPLACE_TOKENS.put(makeReplacementToken(AnalyticsService.PERCENTAGE_VIEWED), AnalyticsService.PERCENTAGE_VIEWED);
        REPLACE_TOKENS.put(makeReplacementToken(AnalyticsService.CHROMECAST), AnalyticsService.CHROMECAST);
        REPLACE_TOKENS.put(makeReplacementToken(AnalyticsService.AUDIO_LEVEL), AnalyticsService.AUDIO_LEVEL);
    }

    /**
     * A null provider disables tracking, because isAnalyticsEnabled checks only this field.
     */
    private static IAnalyticsProvider sAnalyticsProvider;
    private static AnalyticsService sInstance;
    /**
     * Holds the analytics section of the feed config, whose nested maps define which event paths
     * exist and which string values go with them.
     */
    private static FeedAnalyticsService sAnalyticsConfig;
    /**
     * GoogleAnalyticsProvider sends this as the &dl parameter whenever it is set.
     */
    private static String sCurrentPageUrl;

    /**
     * Each element names one level of nesting in the config, so an event is reported only if the
     * config contains that chain of keys.
     */
    public final static String REGISTRATION_BEGIN[] = {"users", "registration", "begin"};
    public final static String REGISTRATION_COMPLETE[] = {"users", "registration", "complete"};
    public final static String REGISTRATION_ERROR[] = {"users", "registration", "error"};
    public final static String REGISTRATION_LOGOUT[] = {"users", "registration", "logout"};

    public final static String APP_START[] = {"app", "start"};
    public final static String APP_ERROR[] = {"app", "error"};

    public final static String CLICK[] = {"items", "click"};
    public final static String DISPLAY[] = {"items", "display"};
    public final static String DISPLAY_FAILED[] = {"items", "fail"};

    public final static String NAV_TO[] = {"pages", "navTo"};
    public final static String SCROLL[] = {"pages", "scroll"};

    public final static String AD_BEGIN[] = {"ads", "begin"};
    public final static String AD_PROGRESS[] = {"ads", "progress"};
    public final static String AD_COMPLETE[] = {"ads", "complete"};
    public final static String AD_ERROR[] = {"ads", "error"};
    public final static String AD_INTERRUPT[] = {"ads", "interrupt"};

    public final static String VIDEO_LOAD[] = {"videos", "load"};
    public final static String VIDEO_UNLOAD[] = {"videos", "unload"};
    public final static String VIDEO_BEGIN[] = {"videos", "begin"};
    public final static String VIDEO_COMPLETE[] = {"videos", "complete"};
    public final static String VIDEO_INTERRUPT[] = {"videos", "interrupt"};
    public final static String VIDEO_ERROR[] = {"videos", "error"};
    public final static String VIDEO_BUFFER_START[] = {"videos", "buffer"};
    public final static String VIDEO_BUFFER_STOP[] = {"videos", "buffer"};
    public final static String VIDEO_LIVE_START[] = {"videos", "livestart"};
    public final static String VIDEO_PROGRESS[] = {"videos", "progress"};
    public final static String VIDEO_QUARTILE_FIRST[] = {"videos", "quartile1"};
    public final static String VIDEO_QUARTILE_SECOND[] = {"videos", "quartile2"};
    public final static String VIDEO_QUARTILE_THIRD[] = {"videos", "quartile3"};
    public final static String VIDEO_QUARTILE[] = {"videos", "quartile"};

    public final static String PAGE_NAME = "pageName";
	public final static String PAGE_TITLE = "pageTitle";
	public final static String ACTION = "action";
	public final static String LABEL = "label";
	public final static String CATEGORY = "category";
	public final static String VALUES = "values";
    public final static String EVENTS = "events";
    public final static String VALUE = "value";

    //Containers for custom fields
    public final static String VIDEOS = "videos";
    public final static String ADS = "ads";

    //Event account value
    public final static String ACCOUNT = "account";

    private AnalyticsService() {
    }

    /**
     * Lazily creates the single instance; the first call also installs the uncaught exception
     * handler, so a crash before any getInstance call is not reported.
     */
    public static AnalyticsService getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsService();
            setUncaughtExceptionHandler();
        }
        return sInstance;
    }

    public static void setAnalyticsConfig(FeedAnalyticsService analyticsConfig) {
        sAnalyticsConfig = analyticsConfig;
    }

    public static void setAnalyticsProvider(IAnalyticsProvider analyticsProvider) {
        sAnalyticsProvider = analyticsProvider;
    }

    public IAnalyticsProvider getAnalyticsProvider() {
        return sAnalyticsProvider;
    }

    private static FeedAnalyticsService getAnalyticsConfig() {
        return sAnalyticsConfig;
    }

	/**
     * Track an action using the given parameters.
     *
     * @param feedParams Feed params whose content supplies event values; may be null.
     * @param event This is a valid event in the config
     * @param parentData Data supplied to the tracker; values from the config and the feed
     *                   are added to it.
     */
    public void trackAction(FeedParams feedParams, String[] event, Map<String, String> parentData) {
        Logger.Logd(TAG, "trackAction: " + event[0]);
        if (event.length > 1) {
            Logger.Logd(TAG, "extra: " + event[1]);
        }
        if (event.length > 2) {
            Logger.Logd(TAG, "extra: " + event[2]);
        }
        // Only the provider is checked here; the config lookup that follows relies on
        // setAnalyticsConfig having been called.
        if (isAnalyticsEnabled()) {
            if (event != null) {
                // parentData is filled in place by the config and feed lookups, so that same
                // enlarged map is what gets sent.
                boolean sendData = isAnalyticsFromFeed(feedParams, event, parentData);
                if (sendData) {
                    sendAnalyticsData(event, parentData);
                }
            }
        } else {
            Logger.Logw(TAG, "sAnalyticsConfig is null.  Your feed needs analytics in the config in order to track actions.", false);
        }
    }

    public static void updateCurrentPageUrl(String currentPageUrl) {
        sCurrentPageUrl = currentPageUrl;
    }

    public static String getCurrentPageUrl() {
        return sCurrentPageUrl;
    }

    /**
     * this method looks to see if the event is defined in the analytics section
     * of the config.
     * 
     * @param event the event to check
     * @return true if the event is defined in the config
     */
    private boolean isEventDefinedInConfig(String[] event) {
        // Walks one map level per event element: for videos then progress, the content must hold
        // key videos whose value is a map holding key progress. The loop stops at the first
        // missing key, and an empty event array counts as defined.
        Map<String, Object> analyticsConfig = getAnalyticsConfig().getValues().getContent();
        if (analyticsConfig == null){
            return false;
        }
        boolean isEventDefined = true;

        for (int i = 0; i < event.length && isEventDefined; i++) {
            String eventElement = event[i];

            if (!analyticsConfig.containsKey(eventElement)) {
                isEventDefined = false;
            }
            else {
                analyticsConfig = (Map<String, Object>)analyticsConfig.get(eventElement);
            }
        }
        return isEventDefined;
    }

    /**
     * Decides whether to send and, as a side effect, merges event values into parentData. Config
     * values are taken first. When feed params are given, the event counts only if the feed adds
     * at least one new key, so a feed that only overwrites keys already set suppresses the event.
     * Example: config leaves 3 keys, the feed supplies 2 of which one is new, size goes from 3 to
     * 4 and the event is sent.
     */
    private boolean isAnalyticsFromFeed(FeedParams feedParams, String[] event, Map<String, String> parentData) {
        boolean isEventDefined = true;
        if (isEventDefinedInConfig(event) == false) {
            Logger.Logd(TAG, "Event not defined in the config.  Not reported: " + Arrays.toString(event));
            isEventDefined = false;
        }
        else {
            getDataForEvent(getAnalyticsConfig().getValues().getContent(), event, 0, parentData);
            int dataCountWithConfigValues = parentData.size();

            if (feedParams != null) {
                // Feed content is matched from index 1 because its top level corresponds to the
                // second event element: for videos then progress, the feed's top-level strings
                // plus those under its progress key are gathered.
                getDataForEvent(feedParams.getContent(), event, 1, parentData);
                int dataCountWithFeedAndConfigValues = parentData.size();

                if (dataCountWithFeedAndConfigValues <= dataCountWithConfigValues) {
                    isEventDefined = false;
                }
            }
        }
        return isEventDefined;
    }
    
	/**
	 * Copies every String value at this level into replacementVarMap, then descends into the entry
	 * whose key equals event[index] if that value is a map, using the next index. Other entries
	 * are ignored. Example: {account=a, videos={category=Video, progress={action=Progress}}} with
	 * event videos, progress yields account, category and action. Within one level, strings and
	 * the descent follow the map's iteration order, so for a key repeated across levels the last
	 * one visited wins.
	 */
	private void getDataForEvent(Map<String, Object> analyticsConfig, String[] event, int index, Map<String, String> replacementVarMap) {
	    if (analyticsConfig != null) {
            for (Map.Entry<String, Object> analyticsConfigEntry : analyticsConfig.entrySet()) {
                if (analyticsConfigEntry.getValue() instanceof String) {
                    replacementVarMap.put(analyticsConfigEntry.getKey(), (String) analyticsConfigEntry.getValue());
                }
                else if (index < event.length && analyticsConfigEntry.getKey().equals(event[index])) {
                    if (analyticsConfigEntry.getValue() instanceof Map) {
                        getDataForEvent((Map<String, Object>) analyticsConfigEntry.getValue(), event, index + 1, replacementVarMap);
                    }
                }
            }
        }
	}

    /*
     * This method returns true if the valid params were used to initialize the Analytics
     * Service.  Essentially, it has a valid sAnalyticsProvider.
     *
     * @return true if the provider is not null, false otherwise
     */
    public boolean isAnalyticsEnabled() {
        return (sAnalyticsProvider != null);
    }

    /**
     * This wraps the input in values tags if not null.
     * @param inputString
     * @return The input string wrapped in opening and closing Values tags.
     */
    public String wrap(String inputString) {
        // For example, abc becomes <values>abc</values>, and null stays null.
        return (inputString != null) ? "<" + VALUES + ">" + inputString + "</" + VALUES + ">" : null;
    }

    /**
     * This method will send a list of String attributes to be tracked
     * via the provided sAnalyticsProvider.
     *
     * @param analyticsData This contains the information to be tracked by
     *                      the provided sAnalyticsProvider
     */
	private void sendAnalyticsData(String[] event, final Map<String, String> analyticsData) {
        if (isAnalyticsEnabled()) {
            if (sAnalyticsProvider != null) {
                // Substitution mutates the caller's map before the provider sees it, and also
                // strips the token keys from it.
                replaceTokens(analyticsData);
                sAnalyticsProvider.sendAnalyticsData(event, analyticsData);
            }
            else {
                Logger.Logw(TAG, "your AnalyticsProvider is null.  You need to make sure setAnalyticsProvider is called in order for analytics to be sent.", false);
            }
        }
	}

    /**
     * Chains to the default handler that was installed before, inside a finally block, so the
     * earlier handler still receives the crash even if tracking or logging throws.
     */
    private static void setUncaughtExceptionHandler() {
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                try {
                    // Runs on the crashing thread through the normal trackAction path, with no
                    // feed params and an empty map, so it is sent only if the config defines app
                    // then error.
                    trackAppError();
                    logUncaughtException(throwable);
                } finally {
                    if (previousHandler != null) {
                        previousHandler.uncaughtException(thread, throwable);
                    }
                }
            }
        });
    }

    private static void logUncaughtException(Throwable exception) {
        StringWriter stackTrace = new StringWriter();

        PrintWriter printWriter = new PrintWriter(stackTrace);
        exception.printStackTrace(printWriter);
        Logger.Logd(TAG, "uncaughtException " + stackTrace.toString());
    }

    private static void trackAppError() {
        Logger.Logd("trackAppError");
        AnalyticsService.getInstance().trackAction(null, APP_ERROR, new HashMap<String, String>());
    }


    public static void clearGenericAnalyticsLogFile() {
        GenericAnalyticsProvider.clearGenericAnalyticsLogFile();
    }

    /**
     * For each known token, replaces it inside every value containing it, using the value stored
     * in analyticsData under the brace-wrapped token itself. Example: {label=Q{quartile},
     * {quartile}=2} becomes {label=Q2}. If no value is stored for a token, its text stays in the
     * other values.
     */
    private static void replaceTokens(Map<String, String> analyticsData) {
        List<String> removeQueue = new ArrayList<String>();

        //Scan analytics data using REPLACE KEYS to find matches
        for (Map.Entry<String, String> replaceKeyEntry : REPLACE_TOKENS.entrySet()) {
            for (Map.Entry<String, String> entry : analyticsData.entrySet()) {
                if (entry.getValue().contains(replaceKeyEntry.getKey())) {
                    //replaceable contains the one of the replacement tokens
                    if (analyticsData.get(replaceKeyEntry.getKey()) != null) {
                        String updatedValue = entry.getValue().replace(replaceKeyEntry.getKey(), analyticsData.get(replaceKeyEntry.getKey()));
                        entry.setValue(updatedValue);
                    }
                }
            }
            //the token is going to be culled from the analytics map
            removeQueue.add(replaceKeyEntry.getKey());
        }

        //gets rid of remaining tokens
        for (String tokenKey : removeQueue) {
            analyticsData.remove(tokenKey);
        }
    }

    /**
     * Wraps a key in braces, so quartile becomes {quartile}.
     */
    public static String makeReplacementToken(String key) {
        return String.format("{%s}", key);
    }
}
