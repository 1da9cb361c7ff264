package com.dorvalia.ratiotv.player.brightcove;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;

import com.brightcove.ima.GoogleIMAComponent;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.view.BrightcoveVideoView;
import com.dorvalia.common.interfaces.LoadingSpinnerInterface;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.interfaces.IPlayerControls;
import com.dorvalia.ratiotv.interfaces.IPlayerControlsCustom;

/**
 * The Brightcove video view of the player pages. It drives the page's player controls as their
 * MediaPlayerControl, resumes at a share of the duration once that is known, and follows the host
 * activity's lifecycle, keeping its position over a pause unless told not to.
 */
public class BrightcovePlayer extends BrightcoveVideoView implements Application.ActivityLifecycleCallbacks,
        MediaController.MediaPlayerControl {

    private static final String TAG = BrightcovePlayer.class.getSimpleName();

    protected IPlayerControlsCustom mPlayerControls;
    protected LoadingSpinnerInterface mLoadingSpinnerInterface;
    protected boolean mSavePosition = true;
    protected int mSavedPosition;
    protected boolean mIsAdPlaying;
    /**
     * A share of the duration asked for before the duration was known; applied when the video
     * plays.
     */
    protected float mPendingSeekPct;

    public BrightcovePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Registered before the page's own listeners, so the controls know the duration when those
        // run.
        getEventEmitter().on("didPlay", new EventListener() {
            @Override
            public void processEvent(Event event) {
                Logger.Logd(TAG, "didPlay: " + getDuration());
                if (mPlayerControls != null) {
                    mPlayerControls.setDuration(getDuration());
                    mPlayerControls.setPlayingState();
                }
                if (mPendingSeekPct > 0) {
                    float pct = mPendingSeekPct;
                    mPendingSeekPct = 0;
                    seekTo(pct);
                }
                if (mLoadingSpinnerInterface != null) {
                    mLoadingSpinnerInterface.hideLoadingSpinner();
                }
            }
        });

        // A touch on the picture shows the controls again, except in an ad break, whose controls
        // stay as the ad sets them. Returning false leaves the event unconsumed.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mPlayerControls != null && !mIsAdPlaying) {
                    mPlayerControls.show(true);
                }
                return false;
            }
        });
    }

    public void attachPlayerControls(IPlayerControlsCustom playerControls) {
        mPlayerControls = playerControls;
        mPlayerControls.setMediaPlayerControl(this);
    }

    public IPlayerControls getPlayerControls() {
        return mPlayerControls;
    }

    public void setLoadingSpinnerInterface(LoadingSpinnerInterface loadingSpinner) {
        mLoadingSpinnerInterface = loadingSpinner;
    }

    public void setSavePosition(boolean savePosition) {
        mSavePosition = savePosition;
    }

    public void setIsAdPlaying(boolean isAdPlaying) {
        mIsAdPlaying = isAdPlaying;
    }

    public boolean getIsAdPlaying() {
        return mIsAdPlaying;
    }

    /**
     * The ads of the VAST tag play before the video, through the Google IMA plugin on this view's
     * event emitter.
     */
    public void setupGoogleIMA(String vastUrl) {
        Logger.Logd(TAG, "setupGoogleIMA: " + vastUrl);
        new GoogleIMAComponent(this, getEventEmitter()).requestAds(vastUrl);
    }

    /**
     * The controls then show where the video stopped, which is the progress the page saves.
     */
    @Override
    public void pause() {
        super.pause();
        if (mPlayerControls != null) {
            mPlayerControls.setProgress(getCurrentPosition());
            mPlayerControls.setPausedState();
        }
    }

    @Override
    public void seekTo(int msec) {
        super.seekTo(msec);
        if (mPlayerControls != null) {
            mPlayerControls.setProgress(msec);
        }
    }

    /**
     * Seeks to a share of the duration, 0.5 being the middle; before the video plays, once it
     * does.
     */
    public void seekTo(float pct) {
        if (getDuration() > 0) {
            seekTo(Math.round(pct * getDuration()));
        } else {
            mPendingSeekPct = pct;
        }
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return isPlaying();
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (mSavePosition && mSavedPosition > 0) {
            seekTo(mSavedPosition);
            mSavedPosition = 0;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mSavePosition) {
            mSavedPosition = getCurrentPosition();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
