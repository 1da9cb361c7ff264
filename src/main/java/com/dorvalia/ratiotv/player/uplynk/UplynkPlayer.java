/*
 * Drives an Uplynk MediaPlayer rendered into a TextureView and keeps the surrounding UI in step
 * with it. playContent configures or resets the player and starts an asynchronous prepare, while a
 * parallel preplay JSON request loads ad data. onPrepared then attaches the surface and controls,
 * and startInitial either resumes from the watch-history position or starts from zero. Surface
 * callbacks and onPrepared both lead into attachSurface, which is guarded by mIsSurfaceAttached so
 * either order of arrival works. Uplynk metadata callbacks switch between content mode and ad
 * mode, using the preplay response to decide whether a sponsor click-through is offered.
 */
package com.dorvalia.ratiotv.player.uplynk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.dorvalia.common.interfaces.LoadingSpinnerInterface;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.interfaces.IAdListener;
import com.dorvalia.ratiotv.interfaces.IPlayerControls;
import com.dorvalia.ratiotv.interfaces.IPlayerListener;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.player.uplynk.ads.UplynkAd;
import com.dorvalia.ratiotv.player.uplynk.ads.UplynkAdPreplayResponse;
import com.dorvalia.ratiotv.services.HttpFetcher;
import com.dorvalia.ratiotv.utilities.BootstrapUtils;
import com.dorvalia.ratiotv.views.AdOverlayView;
import com.dorvalia.ratiotv.watchlists.HistoryState;
import com.dorvalia.ratiotv.watchlists.HistoryStateProvider;
import com.uplynk.media.CaptionEvent;
import com.uplynk.media.CaptionEvent.CaptionCharacter;
import com.uplynk.media.CaptionEvent.CaptionRow;
import com.uplynk.media.CaptionStyle;
import com.uplynk.media.MediaPlayer;
import com.uplynk.media.MediaPlayer.OnAssetBoundaryListener;
import com.uplynk.media.MediaPlayer.OnBufferingUpdateListener;
import com.uplynk.media.MediaPlayer.OnCaptionEventListener;
import com.uplynk.media.MediaPlayer.OnCompletionListener;
import com.uplynk.media.MediaPlayer.OnErrorListener;
import com.uplynk.media.MediaPlayer.OnID3MetadataListener;
import com.uplynk.media.MediaPlayer.OnPreparedListener;
import com.uplynk.media.MediaPlayer.OnSeekCompleteListener;
import com.uplynk.media.MediaPlayer.OnUplynkMetadataListener;
import com.uplynk.media.MediaPlayer.OnUplynkSegmentListener;
import com.uplynk.media.MediaPlayer.OnVideoSizeChangedListener;
import com.uplynk.media.MediaPlayer.UplynkAssetInfo;
import com.uplynk.media.MediaPlayer.UplynkID3;
import com.uplynk.media.MediaPlayer.UplynkMetadata;
import com.uplynk.media.MediaPlayer.UplynkSegment;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

/**
 * One instance serves as the MediaController's player control, the TextureView's surface listener,
 * the listener for most Uplynk player callbacks and the ad overlay's listener, so it is registered
 * in all of those places.
 */
public abstract class UplynkPlayer implements TextureView.SurfaceTextureListener,
        MediaController.MediaPlayerControl,
        OnSeekCompleteListener,
        OnPreparedListener,
        OnAssetBoundaryListener,
        OnCaptionEventListener,
        OnID3MetadataListener,
        OnUplynkMetadataListener,
        OnUplynkSegmentListener,
        OnVideoSizeChangedListener,
        OnBufferingUpdateListener,
        IAdListener {

    private static final String TAG = UplynkPlayer.class.getSimpleName();

    protected static final boolean ADS_ENABLED = true;
    /**
     * These two values bound the history wait in startInitial: a retry is posted every 100 ms
     * until the shared counter reaches 40, roughly four seconds.
     */
    protected static final int WAIT_ON_HISTORY_INTERVAL = 100;
    protected static final int WAIT_ON_HISTORY_MAX_RETRIES = 40;

    protected UplynkAssetInfo mCurrAssetInfo;
    protected MediaPlayer mMediaPlayer;
    protected OnErrorListener mOnErrorListener;
    protected OnCompletionListener mOnCompletionListener;
    protected UplynkAdPreplayResponse mPreplayResponse;

    protected Context mContext;
    protected TextureView mTextureView;
    /**
     * Set once a Surface has been handed to the player and cleared when the texture is destroyed;
     * it stops attachSurface from wrapping the same texture twice.
     */
    protected boolean mIsSurfaceAttached;
    private Surface mSurface;
    protected IPlayerControls mPlayerControls;
    protected LoadingSpinnerInterface mLoadingSpinnerInterface;
    protected HistoryStateProvider mHistoryStateProvider;
    protected AdOverlayView mAdOverlayView;
    protected ViewGroup mPlayerView;
    protected RelativeLayout mControlsLayout;
    /**
     * Becomes true in onPrepared and false at the start of each playContent; the touch handler and
     * hideLoadingSpinner both check it.
     */
    protected boolean mIsPrepared;
    protected boolean mIsInForeground;
    protected IPlayerListener mPlayerListener;
    protected boolean mCaptionsEnabled;
    /**
     * While true, hideLoadingSpinner leaves the spinner up; seekTo sets it and onSeekComplete
     * clears it.
     */
    protected boolean mIsSeeking;
    protected boolean mHasPlayedContent;
    /**
     * Static, so every instance shares the history retry count; onPrepared resets it to zero
     * before each startInitial.
     */
    protected static int sWaitOnHistoryStateCount;
    protected Gson mGson;

    /**
     * Requires playerView to contain the player, texture, controls and ad overlay views under
     * these ids, because each lookup is cast and the texture and overlay are used immediately.
     */
    @SuppressLint("WrongViewCast")
    public UplynkPlayer(ViewGroup playerView,
                        OnCompletionListener onCompletionListener,
                        OnErrorListener onErrorListener,
                        HistoryStateProvider historyStateProvider,
                        IPlayerListener playerListener) {
        mContext = playerView.getContext();
        mPlayerView = (ViewGroup) playerView.findViewById(R.id.player_view);
        mTextureView = (TextureView) playerView.findViewById(R.id.player_texture_view);
        mControlsLayout = (RelativeLayout) playerView.findViewById(R.id.controls_layout);
        mAdOverlayView = (AdOverlayView) playerView.findViewById(R.id.ad_overlay_view);
        mIsInForeground = true;
        mOnCompletionListener = onCompletionListener;
        mOnErrorListener = onErrorListener;
        mHistoryStateProvider = historyStateProvider;
        mPlayerListener = playerListener;
        mIsInForeground = true;
        mCaptionsEnabled = false;
        mIsSeeking = false;
        mHasPlayedContent = false;
        mGson = new Gson();

        mTextureView.setSurfaceTextureListener(this);
        mAdOverlayView.setAdListener(this);

        // Tapping the video brings up the controls only after preparation; returning false leaves
        // the touch event unconsumed for other handlers.
        mTextureView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Logger.Logd(TAG, "onTouch");
                if (mPlayerControls != null && mIsPrepared) {
                    mPlayerControls.show(true);
                }
                return false;
            }
        });
    }

    abstract protected void attachPlayerControls();
    abstract public IPlayerControls getPlayerControls();


    /**
     * Requires a non-null url. Each call clears mIsPrepared, so the controls and spinner logic
     * treat the player as loading until onPrepared fires again.
     */
    public void playContent(String url) {
        mIsPrepared = false;
        mHasPlayedContent = true;
        // Outside the live environment, any url not on content.uplynk.com is swapped for one of
        // two fixed test streams chosen by the parity of a random int; a negative odd value yields
        // -1 rather than 0, so it still takes the second branch.
        if (!url.contains("content.uplynk.com") && BootstrapUtils.getEnv() != BootstrapUtils.Env.live) {
            String vod = "http://content.uplynk.com/1bdf5b7508a4424ebe4844dd760118a0.m3u8?" +
                    "tc=1&exp=1447175955&rn=170562178&ct=a&cid=1bdf5b7508a4424ebe4844dd760118a0&" +
                    "ad=dfp_ratio&ad.preroll=1&ad._debug=ratioTestVod&ad.adUnit=%2FSDTEST%2F" +
                    "RatioHometownLive&sig=" +
                    "YOUR_URL_SIGNATURE";

            String live = "http://content.uplynk.com/channel/e4d136bb61b1453a8817dc39c6e90201.m3u8?" +
                    "tc=1&exp=1447176038&rn=1954614785&ct=c&cid=e4d136bb61b1453a8817dc39c6e90201&" +
                    "ad=dfp_ratio&ad.preroll=1&ad._debug=ratioTestLive&ad.adUnit=%2FSDTEST%2F" +
                    "RatioHometownLive&sig=" +
                    "YOUR_URL_SIGNATURE";

            Random gen = new Random();
            int rand = gen.nextInt();

            if (rand%2 == 0) {
                url = vod;
            } else {
                url = live;
            }
        }

        Logger.Logd(TAG, "playContent: " + url);

        // The preplay request starts before the player is configured and completes asynchronously,
        // so mPreplayResponse may still be null, or hold the previous stream's response, when the
        // first metadata arrives.
        handleUplynkPreplayAds(url);

        // The player is created once and then reused; reset returns it to an idle state, after
        // which every listener, caption setting and data source is set again below.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();

        } else {
            mMediaPlayer.reset();
        }

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setContext(mContext);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnID3MetadataListener(this);
        mMediaPlayer.setOnUplynkMetadataListener(this);
        mMediaPlayer.setOnCaptionEventListener(this);
        mMediaPlayer.setOnAssetBoundaryListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);

        // captions
        mMediaPlayer.setCaptionsEnabled(mCaptionsEnabled);
        mMediaPlayer.setCaptionLayoutContainer( (RelativeLayout)mPlayerView.findViewById(R.id.captions_layout));

        CaptionStyle captionStyle = new CaptionStyle();
        captionStyle.setBackgroundColor(0x3300FF00);
        captionStyle.setTextColor(0xFFdddddd);
        captionStyle.setTextSize(75);
        captionStyle.setEdgeType(1);
        captionStyle.setTypeface(Typeface.SANS_SERIF);

        mMediaPlayer.setCaptionStyle(captionStyle);

        // Subclasses supply their controls here, and the base-class playback methods use this
        // field, so they depend on playContent having run first.
        mPlayerControls = getPlayerControls();
        mMediaPlayer.setScreenOnWhilePlaying(true);

        // Any failure to set the source or to begin preparing is reported through handleError,
        // which fires both the error listener and the completion listener.
        try {
            showLoadingSpinner();
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            handleError();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            handleError();
        } catch (IOException e) {
            e.printStackTrace();
            handleError();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Logger.Logd(TAG, "onPrepared");
        mIsPrepared = true;
        attachPlayerControls();
        // If the callback comes from a player other than the current one, or arrives while the app
        // is in the background, it only marks the player prepared and attaches controls; playback
        // is not started.
        if (mediaPlayer == mMediaPlayer && isInForeground()) {
            Logger.Logd(TAG, "starting playback");
            attachSurface(mTextureView.getSurfaceTexture());
            // Resets the shared retry counter so this stream gets the full history wait.
            sWaitOnHistoryStateCount = 0;
            startInitial();
        }
    }

    public void setIsInForeground(boolean isInForeground) {
        Logger.Logd(TAG, "setIsInForeground: " + isInForeground);
        mIsInForeground = isInForeground;
    }

    protected boolean isInForeground() {
        Logger.Logd(TAG, "mIsInForeground: " + mIsInForeground);
        return mIsInForeground;
    }

    public void setLoadingSpinnerInterface(LoadingSpinnerInterface loadingSpinner) {
        mLoadingSpinnerInterface = loadingSpinner;
    }

    /**
     * Both onPrepared and onSurfaceTextureAvailable call this, and whichever runs second does the
     * attach. It needs a player, a texture that is still the view's current one, and no surface
     * already attached.
     */
    protected void attachSurface(SurfaceTexture surfaceTexture) {
        Logger.Logd(TAG, "attachSurface");
        if (mMediaPlayer != null && surfaceTexture != null && surfaceTexture == mTextureView.getSurfaceTexture() && !mIsSurfaceAttached) {
            Logger.Logd(TAG, "doing attach");
            // The Surface wrapper is kept in mSurface so that onSurfaceTextureDestroyed can
            // release it.
            mSurface = new Surface(surfaceTexture);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mIsSurfaceAttached = true;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.Logd(TAG, "onSurfaceTextureAvailable: " + surfaceTexture);
        attachSurface(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.Logd(TAG, "onSurfaceTextureSizeChanged: " + surfaceTexture);
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Logger.Logd(TAG, "onSurfaceTextureDestroyed: " + surfaceTexture);
        // Playback pauses and the flag is cleared so that a later onSurfaceTextureAvailable can
        // attach a fresh Surface.
        if(mMediaPlayer != null) mMediaPlayer.pause();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mIsSurfaceAttached = false;
        return true;
    }


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Called once per frame; the spinner only actually hides once the player is prepared and
        // not seeking, so the first frame after a prepare or a seek is what clears it.
        hideLoadingSpinner();
    }

    /**
     * There are three outcomes. It resumes from history when history is loaded with positive
     * progress, polls again in 100 ms while history is still not loaded and retries remain, and
     * otherwise starts from zero. A loaded history with progress 0, or any other state, takes the
     * last branch.
     */
    public void startInitial() {

        if (isInForeground()) {

            final float historyProgressPct = mHistoryStateProvider.getHistoryProgressPct();
            Logger.Logd(TAG, "startInitial: " + historyProgressPct);
            if (mHistoryStateProvider.getHistoryState() == HistoryState.IS_LOADED &&
                    historyProgressPct > 0) {

                int startPosition = mHistoryStateProvider.getStartPosition();
                Logger.Logd(TAG, "seeking to: " + startPosition);
                // seekTo sets mIsSeeking and stops the clock; the flag is cleared right afterwards
                // so start proceeds, while onSeekComplete later restores the playing or paused
                // state.
                seekTo(startPosition);
                mPlayerControls.setProgress(startPosition);
                // Zeroing the progress stops a later startInitial from seeking back to the same
                // position.
                mHistoryStateProvider.setHistoryProgressPct(0);
                mIsSeeking = false;

                start();
                mHistoryStateProvider.setHistoryState(HistoryState.IS_PLAYED);
                mPlayerListener.onInitialStart();

            } else if (mHistoryStateProvider.getHistoryState() == HistoryState.IS_NOT_LOADED &&
                    sWaitOnHistoryStateCount < WAIT_ON_HISTORY_MAX_RETRIES) {

                Logger.Logw(TAG, "waiting on history state to load", true);
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one. Trace with history never loading: each run calls startInitial
                // before incrementing, so the counter reaches 40 during the 40th run, and the 41st
                // run, about 4.1 s in, falls through to starting from zero.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startInitial();
                        sWaitOnHistoryStateCount++;
                    }
                }, WAIT_ON_HISTORY_INTERVAL);



            } else {
                Logger.Logd(TAG, "starting from 0");
                start();
                mPlayerControls.show(true);
                mHistoryStateProvider.setHistoryState(HistoryState.IS_PLAYED);
                mPlayerListener.onInitialStart();
            }
        }
    }
    /**
     * Plays only while in the foreground; like pause and seekTo, it requires playContent to have
     * created the player and set the controls.
     */
    public void start() {
        Logger.Logd(TAG, "start");
        if (isInForeground()) {
            mMediaPlayer.start();
            mPlayerControls.setPlayingState();
        }
    }

    public void pause() {
        mMediaPlayer.pause();
        mPlayerControls.setPausedState();
    }

    /**
     * Returns 0 until a player exists.
     */
    public int getDuration() {
        return (mMediaPlayer != null) ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return (mMediaPlayer != null) ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Marks a seek as in progress, so the spinner stays visible and the controls clock stays
     * stopped until onSeekComplete clears the flag.
     */
    public void seekTo(int msec) {
        mMediaPlayer.seekTo(msec);
        mIsSeeking = true;
        showLoadingSpinner();
        mPlayerControls.stopClock();
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * Always reports 0; onBufferingUpdate only logs the value it receives.
     */
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Pausing is offered only while the player is playing.
     */
    public boolean canPause() {
        return isPlaying();
    }

    public boolean canSeekBackward() {
        return true;
    }

    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void onAssetBoundary(MediaPlayer mediaPlayer, String assetID) {
        Logger.Logd(TAG, "onAssetBoundary: " + assetID);
    }

    @Override
    public boolean onCaptionEvent(MediaPlayer mp, CaptionEvent event) {

        if (event.mode == CaptionEvent.CaptionMode.POP_ON) {
            SparseArray<CaptionRow> rows = event.rows;
            for (int i = 0; i < rows.size(); i++) {
                CaptionRow row = rows.valueAt(i);
                Vector<CaptionCharacter> textArray = row.getCharacters();
                for (int x = 0; x < textArray.size(); x++) {
                    CaptionCharacter c = textArray.get(x);
                }
            }
        } else if (event.mode == CaptionEvent.CaptionMode.ROLL_UP) {
            if (event.eventType == CaptionEvent.CaptionEventType.TEXT) {
                CaptionCharacter c = event.character;
            } else if (event.eventType == CaptionEvent.CaptionEventType.LINEBREAK) {
            } else if (event.eventType == CaptionEvent.CaptionEventType.CLEAR) {

            }

        }
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (isPlaying()) {
            mPlayerControls.setPlayingState();
        } else {
            mPlayerControls.setPausedState();
        }
        mIsSeeking = false;
        hideLoadingSpinner();

        if (!isInForeground()) {
            pause();
        }
    }

    @Override
    public boolean onUplynkMetadata(MediaPlayer mediaPlayer, UplynkMetadata uplynkMetadata) {
        Logger.Logd(TAG, "onUplynkMetadata: " + uplynkMetadata);
        if (uplynkMetadata != null && uplynkMetadata.getAssetInfo() != null) {

            // Kept so that onAdSponsorBtnClicked can look up the ad for the asset now playing.
            mCurrAssetInfo = uplynkMetadata.getAssetInfo();

            if (mCurrAssetInfo.isAd()) {
                if (hasPreplayAdClickThrough(mCurrAssetInfo)) {
                    showControlsLayout(false);
                    mAdOverlayView.show(true);
                    mAdOverlayView.showSponsorBtn(true);
                    Logger.Logd(TAG, "SHOW ad clickthrough");
                } else {
                    showControlsLayout(true);
                    mAdOverlayView.show(false);
                    mAdOverlayView.showSponsorBtn(false);
                }
            } else {
                if(mControlsLayout.getVisibility() == View.GONE){
                    mPlayerControls.show(true);
                    showControlsLayout(true);
                }
                mAdOverlayView.show(false);
                Logger.Logd(TAG, "HIDE ad clickthrough");
            }
        }
        return true;
    }

    @Override
    public boolean onID3Metadata(MediaPlayer mediaPlayer, UplynkID3 uplynkID3) {
        Logger.Logd(TAG, String.format("onID3Metadata: [%s] %s", uplynkID3.getKey(), uplynkID3.getValue()));

        // ID3 and segment-list callbacks return false, while caption and Uplynk metadata callbacks
        // return true.
        return false;
    }

    @Override
    public boolean onUplynkSegmentList(MediaPlayer mediaPlayer, Vector<UplynkSegment> uplynkSegments) {
        // no-op

        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int progress) {
        Logger.Logd(TAG, "onBufferingUpdate: " + progress);

    }

    /**
     * Does nothing until a player exists; after that the flag persists and the next playContent
     * applies it again.
     */
    public void toggleCaptions() {
        if (mMediaPlayer != null) {
            mCaptionsEnabled = !mCaptionsEnabled;
            mMediaPlayer.setCaptionsEnabled(mCaptionsEnabled);
        }
    }

    public boolean isCaptionsEnabled() {
        return mCaptionsEnabled;
    }

    public void showFullsizeBtn(boolean show) {
        if (mPlayerControls != null) {
            mPlayerControls.showFullsizeBtn(show);
        }
    }


    protected void showLoadingSpinner() {
        if (mLoadingSpinnerInterface != null) {
            mLoadingSpinnerInterface.showLoadingSpinner();
        }
    }


    /**
     * Hides the spinner only when it is visible, the player is prepared and no seek is running;
     * with no spinner interface set, both show and hide do nothing.
     */
    protected void hideLoadingSpinner() {
        if (mLoadingSpinnerInterface != null) {
            if (mLoadingSpinnerInterface.isLoadingSpinnerVisible() && mIsPrepared && !mIsSeeking) {
                mLoadingSpinnerInterface.hideLoadingSpinner();
            }
        }
    }

    public boolean hasPlayedContent() {
        return mHasPlayedContent;
    }

    /** IAdListener **/
    @Override
    public void onAdSponsorBtnClicked() {
        Logger.Logd(TAG, "onAdSponsorBtnClicked");
        if (hasPreplayAdClickThrough(mCurrAssetInfo)) {
            UplynkAd uplynkAd = mPreplayResponse.findUplynkAdByAssetId(mCurrAssetInfo.getAssetID());
            invokeAdSponsorUrl(uplynkAd.getClicks().get(0));
        }

    }

    @Override
    public void onAdSkipClicked() {
        Logger.Logd(TAG, "onAdSkipClicked");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when starting an activity from a context that is not an
     * Activity, and mContext is the view's context.
     */
    protected void invokeAdSponsorUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    protected void handleUplynkPreplayAds(String url) {
        String prePlayUrl = url.replace("m3u8", "json").replace("content.uplynk.com", "content.uplynk.com/preplay");
        Logger.Logd(TAG, "preplayUrl: " + prePlayUrl);

        ListenableFuture<String> response = HttpFetcher.getText(prePlayUrl, null, null);

        Futures.addCallback(response, new FutureCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logger.Logd(TAG, "onSuccess: response from preplay api: " + s);
                try {
                    // A parse failure is logged and leaves mPreplayResponse at its previous value.
                    mPreplayResponse = mGson.fromJson(s, UplynkAdPreplayResponse.class);
                } catch (final Exception e) {
                    Logger.Logd(TAG, "Unable to parse response into JSONObject");
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Logger.Logd(TAG, "onFailure: unable to retrieve response from preplay api");
            }
        });
    }

    /**
     * True only when a preplay response has arrived, the asset is known and the matching ad has at
     * least one click URL.
     */
    protected boolean hasPreplayAdClickThrough(UplynkAssetInfo assetInfo) {
        if (mPreplayResponse == null || assetInfo == null) {
            return false;
        } else {
            UplynkAd uplynkAd = mPreplayResponse.findUplynkAdByAssetId(assetInfo.getAssetID());
            if (uplynkAd != null && uplynkAd.getClicks() != null && uplynkAd.getClicks().size() > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isLiveStreaming() {
        return mMediaPlayer != null && mMediaPlayer.isLive();
    }

    protected void handleError() {
        // Reports a generic error with code 400 and extra 0 to the error listener, then signals
        // completion.
        mOnErrorListener.onError(mMediaPlayer, 400, 0);
        mOnCompletionListener.onCompletion(mMediaPlayer);
    }

    protected void showControlsLayout(boolean show) {
        if (show) {
            mControlsLayout.setVisibility(View.VISIBLE);
        } else {
            mControlsLayout.setVisibility(View.GONE);
        }
    }

    public boolean isAdShowing() {
        // View.isShown is true only when the overlay and all of its ancestors are visible and
        // attached to a window.
        return mAdOverlayView.isShown();
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    public void showPlayerControls(boolean show) {
        // Requires the controls to exist, which means playContent must have run.
        mPlayerControls.show(show);
    }

}
