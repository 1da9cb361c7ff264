/*
 * Forwards video playback events to a video heartbeat tracker fitted with the Adobe Analytics
 * plugin. setHeartbeatProvider must come first, supplying the tracking server, job, publisher and
 * other settings. setPlayerDelegate then builds and configures the tracker from them, and only
 * after that can trackVideoHeartbeat turn event arrays into play, pause, complete, buffer, load
 * and unload calls. All state is static, so each successful setPlayerDelegate call replaces the
 * tracker for the whole process.
 */
package com.dorvalia.ratiotv.analytics;

import com.adobe.primetime.core.plugin.IPlugin;
import com.adobe.primetime.va.ConfigData;
import com.adobe.primetime.va.PlayerDelegate;
import com.adobe.primetime.va.VideoHeartbeat;
import com.adobe.primetime.va.plugins.aa.AdobeAnalyticsPlugin;
import com.dorvalia.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class HeartbeatAnalytics {
    private static final String TAG = HeartbeatAnalytics.class.getSimpleName();

    private static VideoHeartbeat sVideoHeartbeat;

    private static IHeartbeatProvider sHeartbeatProvider;

    public static void setHeartbeatProvider(IHeartbeatProvider heartbeatProvider) {
        sHeartbeatProvider = heartbeatProvider;
    }

    public static void setPlayerDelegate(PlayerDelegate playerDelegate) {
        // Without a provider nothing is created, leaving any earlier tracker in place, or none at
        // all.
        if (sHeartbeatProvider == null) {
            Logger.Logw(TAG, "IHeartbeatProvider is null.  You need to set the provider if you want heartbeat analytics.", false);
        }
        else {
            List<IPlugin> plugins = new ArrayList<IPlugin>();
            plugins.add(new AdobeAnalyticsPlugin());

            sVideoHeartbeat = new VideoHeartbeat(playerDelegate, plugins);

            // Configure the SDK with the provider's values
            ConfigData config = new ConfigData(sHeartbeatProvider.getHeartbeatTrackingServer(), sHeartbeatProvider.getHeartbeatJobId(), sHeartbeatProvider.getHeartbeatPublisher());
            config.ovp = sHeartbeatProvider.getHeartbeatOvp();
            config.sdk = sHeartbeatProvider.getHeartbeatSdk();
            config.channel = sHeartbeatProvider.getHeartbeatChannel();
            // The tracker's debug logging is switched off regardless of provider settings.
            config.debugLogging = false;

            sVideoHeartbeat.configure(config);
        }
    }

    /**
     * Compares the event by content against the AnalyticsService event constants in a fixed order
     * and calls only the first match; unmatched events are ignored. Requires setPlayerDelegate to
     * have created the tracker.
     */
    public static void trackVideoHeartbeat (String[] event) {
        Logger.Logd(TAG, "trackVideoHeartbeat: " + event);
        if (event != null) {
            if (areEventsEqual(event, AnalyticsService.VIDEO_INTERRUPT)) {
                Logger.Logd(TAG, "trackVideoHeartbeat: VIDEO_INTERRUPT");
                sVideoHeartbeat.trackPause();
            } else if (areEventsEqual(event, AnalyticsService.VIDEO_BEGIN) || areEventsEqual(event, AnalyticsService.VIDEO_LIVE_START)) {
                Logger.Logd(TAG, "trackVideoHeartbeat: VIDEO_BEGIN || VIDEO_LIVE_START");
                sVideoHeartbeat.trackPlay();
            } else if (areEventsEqual(event, AnalyticsService.VIDEO_COMPLETE)) {
                Logger.Logd(TAG, "trackVideoHeartbeat: VIDEO_COMPLETE");
                sVideoHeartbeat.trackComplete();
            } else if (areEventsEqual(event, AnalyticsService.VIDEO_BUFFER_START)) {
                Logger.Logd(TAG, "trackVideoHeartbeat: VIDEO_BUFFER_START");
                sVideoHeartbeat.trackBufferStart();
            } else if (areEventsEqual(event, AnalyticsService.VIDEO_BUFFER_STOP)) {
                Logger.Logd(TAG, "trackVideoHeartbeat: VIDEO_BUFFER_STOP");
                sVideoHeartbeat.trackBufferComplete();
            } else if (areEventsEqual(event, AnalyticsService.VIDEO_LOAD)) {
                Logger.Logd(TAG, "trackVideoHeartbeat: VIDEO_LOAD");
                sVideoHeartbeat.trackVideoLoad();
            } else if (areEventsEqual(event, AnalyticsService.VIDEO_UNLOAD)) {
                Logger.Logd(TAG, "trackVideoHeartbeat: VIDEO_UNLOAD");
                sVideoHeartbeat.trackVideoUnload();
            }
        }
    }

    /**
     * True only when both arrays have the same length and equal elements at every position:
     * videos, begin against videos, begin is true, while videos against videos, begin is false
     * because the lengths differ.
     */
    public static boolean areEventsEqual(String[] event1, String[] event2) {
        boolean result = false;
        if (event2.length == event1.length) {
            for (int i = 0; i < event2.length; i++) {
                if (event2[i].equals(event1[i]) == false) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }
}
