/*
 * Supplies the heartbeat tracker with video details taken from an IHeartbeatPlayerProvider. It
 * returns null for ad break, ad, chapter and quality-of-service info, and onError only logs the
 * message and details it receives.
 */
package com.dorvalia.ratiotv.analytics;

import com.adobe.primetime.va.AdBreakInfo;
import com.adobe.primetime.va.AdInfo;
import com.adobe.primetime.va.ChapterInfo;
import com.adobe.primetime.va.ErrorInfo;
import com.adobe.primetime.va.PlayerDelegate;
import com.adobe.primetime.va.QoSInfo;
import com.adobe.primetime.va.VideoInfo;
import com.dorvalia.common.utils.Logger;

import java.util.concurrent.TimeUnit;

public class HeartbeatPlayerDelegate extends PlayerDelegate {
	private static final String TAG = HeartbeatPlayerDelegate.class.getSimpleName();

    public HeartbeatPlayerDelegate(IHeartbeatPlayerProvider heartbeatPlayerProvider) {
        mHeartbeatPlayerProvider = heartbeatPlayerProvider;
    }

    /**
     * Set by the constructor and read on every getVideoInfo call.
     */
    private IHeartbeatPlayerProvider mHeartbeatPlayerProvider;

    @Override
    public VideoInfo getVideoInfo() {
        Logger.Logd(TAG, "getVideoInfo");
        VideoInfo videoInfo = new VideoInfo();

        //content id
        videoInfo.id = mHeartbeatPlayerProvider.getVideoId();
        long durationInMillis = mHeartbeatPlayerProvider.getDurationInMills();
        // Converts by truncation, so 90500 ms becomes 90 seconds and then 90.0.
        long durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(durationInMillis);

        videoInfo.length =  (double)durationInSeconds;
        // The provider's live flag selects stream type live; otherwise the type is vod.
        if (mHeartbeatPlayerProvider.isLiveStreaming() == true) {
            videoInfo.streamType = "live";
        }
        else {
            videoInfo.streamType = "vod";
        }

        videoInfo.playerName = mHeartbeatPlayerProvider.getPlayerName();

        // The playhead is set to -1 on every call instead of being read from the player.
        videoInfo.playhead = -1d;

        return videoInfo;
    }

    @Override
    public AdBreakInfo getAdBreakInfo() {
        Logger.Logd(TAG, "getAdBreakInfo");
        return null;
    }

    @Override
    public AdInfo getAdInfo() {
        Logger.Logd(TAG, "getAdInfo");
        return null;
    }


    @Override
    public ChapterInfo getChapterInfo() {
        Logger.Logd(TAG, "getChapterInfo");
        return null;
    }

    @Override
    public QoSInfo getQoSInfo() {
        Logger.Logd(TAG, "getQoSInfo");
        return null;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Logger.Logd(TAG, "onError Message: " + errorInfo.getMessage() + ". Details: " + errorInfo.getDetails() + ".");
    }
}
