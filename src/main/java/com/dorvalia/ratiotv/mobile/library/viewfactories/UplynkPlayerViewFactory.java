/*
 * Binds a player page to the Uplynk media player. It builds custom-controls player over the
 * factory's view, then starts playback either locally or on a connected cast device. It handles
 * the player's completion and error callbacks. Activity lifecycle callbacks track whether the app
 * is in the foreground, pause playback and record history and analytics on pause, and resume or
 * restart playback on return. Duration, progress, captions and live state are all read from
 * mPlayer, which initializeView creates; only isPlaying checks it for null.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.OrientationUtilities;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.interfaces.IPlayerControlsCustom;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.player.StreamType;
import com.dorvalia.ratiotv.player.uplynk.UplynkPlayerCustomControls;
import com.dorvalia.ratiotv.watchlists.HistoryState;
import com.dorvalia.schema.FeedHlsStream;
import com.dorvalia.schema.FeedPlayerPage;
import com.uplynk.media.MediaPlayer;

import java.util.HashMap;

public class UplynkPlayerViewFactory extends PlayerViewFactory implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = UplynkPlayerViewFactory.class.getSimpleName();

    /**
     * Created in initializeView; every other override except isPlaying dereferences it without a
     * null check.
     */
    protected UplynkPlayerCustomControls mPlayer;

    @Override
    protected void initializeView() {
        mPlayer = new UplynkPlayerCustomControls((ViewGroup) getView(), this, this, this, this, this, this);
        mPlayer.setLoadingSpinnerInterface(this);

        // The player is built before the base initialization runs, so mPlayer already exists by
        // the time super.initializeView executes.
        super.initializeView();
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedPlayerPage data) {
        ListenableFuture<?> superRefresh = super.refreshView(data);

        // Detail players never auto-start here; only a full player whose data needs a video
        // refresh starts playing, and the base result is returned unchanged either way.
        if (!mIsDetailPlayer && needsVideoRefresh()) {
            playVideo();
        }

        return superRefresh;
    }

    @Override
    protected void playVideo() {
        Logger.Logd(TAG, "playVideo");

        // Any exception while starting playback is printed and turned into handleError instead of
        // propagating; a null URL does nothing at all.
        try {
            String url = getPlaybackUrl();

            if (url != null) {
                // With a connected cast session the video goes to the cast device and the local
                // player view is not shown; otherwise the URL plays locally with the screen kept
                // on.
                if (VideoCastManager.getInstance().isConnected()) {
                    BaseCastManager.checkGooglePlayServices(getActivity());

                    startVideoCast(getData());
                } else {
                    showPlayerView(true);
                    mPlayer.playContent(url);
                    keepScreenOn(true);

                    super.playVideo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleError();
        }
    }

    @Override
    protected void toggleCaptions() {
        mPlayer.toggleCaptions();
    }

    @Override
    public boolean isCaptionsEnabled() {
        return mPlayer.isCaptionsEnabled();
    }

    @Override
    protected void showFullsizeBtn(boolean show) {
        mPlayer.showFullsizeBtn(show);
    }

    @Override
    protected View getPlayingSurfaceLayout() {
        return findViewById(R.id.playing_surface_layout);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logger.Logd(TAG, "onCompletion");

        // Resets the screen to its idle state: play button back, orientation re-evaluated and
        // screen-on released. Controls are reset so the next playback starts fresh, and
        // VIDEO_COMPLETE is reported with no extra parameters.
        showPlayerView(false);
        showPlayBtn(true);

        handleOrientation();

        keepScreenOn(false);

        mPlayer.getPlayerControls().reset();

        trackAnalytics(AnalyticsService.VIDEO_COMPLETE, new HashMap<String, String>());
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Logger.Logd(TAG, "onError");

        handleError();
        keepScreenOn(false);

        trackAnalytics(AnalyticsService.VIDEO_ERROR, new HashMap<String, String>());

        return false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.Logd(TAG, "onActivityStarted: " + activity);

        // Returning to the started state after content has played recreates the whole activity.
        if (mPlayer.hasPlayedContent()) {
            activity.recreate();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.Logd(TAG, "onActivityResumed: " + activity);

        mPlayer.setIsInForeground(true);

        // Branch order matters: a prepared video not yet marked played starts from the beginning,
        // a showing ad is resumed, and any other prepared video only shows its controls and stays
        // paused.
        if (mPlayer.isPrepared() && mHistoryState != HistoryState.IS_PLAYED) {
            mPlayer.startInitial();
        } else if (mPlayer.isAdShowing()) {
            mPlayer.start();
        } else if (mPlayer.isPrepared()) {
            mPlayer.showPlayerControls(true);
        }

        super.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.Logd(TAG, "onActivityPaused: " + activity);

        mPlayer.setIsInForeground(false);

        // Integer division truncates, so 125500 becomes 125. Values are captured now so the
        // deferred history write sees the position at the moment of pausing.
        final int progress = getProgress() / 1000;
        final int duration = getDuration() / 1000;

        // setHistory runs later from the view's message queue, after this callback has returned.
        getView().post(new Runnable() {
            @Override
            public void run() {
                setHistory(progress, duration);
            }
        });

        // Analytics are sent only if the video was actually playing when the activity paused.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            handleActivityPauseForAnalytics();
        }

        super.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.Logd(TAG, "onActivityStopped: " + activity);

        mPlayer.setIsInForeground(false);
    }

    @Override
    protected int getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void onShareBtnClicked() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    protected void handleStreamType(FeedPlayerPage data) {
        FeedHlsStream stream = (FeedHlsStream) data.getItem().getStream();

        // Live types need both a stream and a live player; the event flag picks LIVE_EVENT over
        // LIVE, and everything else, including a null stream, is VOD.
        if (stream != null && mPlayer.isLiveStreaming()) {
            if (stream.getIsEvent()) {
                mPlayer.getPlayerControls().setStreamType(StreamType.LIVE_EVENT);
            } else {
                mPlayer.getPlayerControls().setStreamType(StreamType.LIVE);
            }
        } else {
            mPlayer.getPlayerControls().setStreamType(StreamType.VOD);
        }
    }

    protected void handleActivityPauseForAnalytics() {
        // Float division: 5900 of 6000 gives 0.983 and reports VIDEO_COMPLETE, while 5800 of 6000
        // gives 0.967 and reports VIDEO_INTERRUPT.
        if (((float)mPlayer.getCurrentPosition() / mPlayer.getDuration()) > 0.98f)
            trackAnalytics(AnalyticsService.VIDEO_COMPLETE, new HashMap<String, String>());
        else
            trackAnalytics(AnalyticsService.VIDEO_INTERRUPT, new HashMap<String, String>());
    }

    @Override
    protected void setPlayerTypeForOrientationChange() {
        // Acts only while the player view is hidden. A landscape full player goes fullsize. A
        // toggled fullsize player toggles fullscreen through controls that implement
        // IPlayerControlsCustom. Anything else shows the detail player.
        if (!isPlayerViewVisible()) {
            if (OrientationUtilities.isLandscape(getContext()) && !mIsDetailPlayer) {
                showFullsizePlayer();
            } else if (mIsToggledFullsize) {
                if (mPlayer.getPlayerControls() instanceof IPlayerControlsCustom) {
                    ((IPlayerControlsCustom) mPlayer.getPlayerControls()).toggleFullscreen();
                }
            } else {
                showDetailPlayer();
            }
        }
    }

    @Override
    protected boolean isUnder98PercentComplete() {
        float limit = 0.98f;
        float current = mPlayer.getCurrentPosition();
        float duration = mPlayer.getDuration();

        // True only for a started video below 98 percent: 3000 of 6000 gives 0.5 and returns true,
        // while position 0 returns false.
        return (current / duration) < limit && current != 0;
    }

    @Override
    protected boolean isCastMarathonEnabled() {
        return false;
    }

    @Override
    public boolean isLiveStreaming() {
        return mPlayer.isLiveStreaming();
    }

    @Override
    protected int getProgress() {
        // Progress comes from the controls and is 0 when they are absent.
        return mPlayer.getPlayerControls() != null ? mPlayer.getPlayerControls().getProgress() : 0;
    }

    @Override
    protected boolean isPlaying() {
        return mPlayer != null ? mPlayer.isPlaying() : false;
    }

}
