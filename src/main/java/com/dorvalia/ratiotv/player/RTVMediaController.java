/*
 * A player control bar that wraps a platform MediaController and adds fullscreen and captions
 * buttons. Many IPlayerControls and IFavorite methods are left empty. Each extra button first
 * tells the listener, then refreshes its icon or label from the listener's new state, then shows
 * the controls again. show(true) makes the bar visible, restarts the three-second hide timer and
 * shows the MediaController; show(false) hides both. setPlayerExtraControlsListener must be called
 * before either button is tapped.
 */
package com.dorvalia.ratiotv.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.dorvalia.ratiotv.interfaces.IFavorite;
import com.dorvalia.ratiotv.interfaces.IPlayerControls;
import com.dorvalia.ratiotv.interfaces.IPlayerExtraControlsListener;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.schema.FeedGridItem;

public class RTVMediaController extends RelativeLayout implements IPlayerControls, IFavorite {

    protected ImageView mFullsizeBtn;
    protected Button mCaptionsBtn;

    protected IPlayerExtraControlsListener mExtraControlsListener;

    /**
     * Built in init; setAnchorView and setMediaPlayerControl pass straight through to it.
     */
    protected MediaController mMediaController;

    /**
     * Created lazily and reused, so the pending instance can be removed before it is posted again.
     */
    protected Runnable mHideRunnable;
    /**
     * Milliseconds the bar stays visible after it was last shown.
     */
    protected static final int HIDE_TIMER = 3000;

    public RTVMediaController(Context context) {
        super(context);
    }

    public RTVMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    protected void init() {
        mMediaController = new MediaController(getContext());

        mFullsizeBtn = (ImageView) findViewById(R.id.fullsize_btn);
        mCaptionsBtn = (Button) findViewById(R.id.captions_btn);

        mFullsizeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, so isFullsizePlayer already reflects the toggle when
                // the icon is chosen.
                mExtraControlsListener.onFullsizeBtnClicked();
                toggleFullsizePlayerBtn();

                show(true);
            }
        });

        mCaptionsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as fullsize: notify first, then read isCaptionsEnabled to pick the
                // label.
                mExtraControlsListener.onCaptionsBtnClicked();

                toggleCaptionsBtn();

                show(true);
            }
        });
    }

    public void setAnchorView(View playerView) {
        mMediaController.setAnchorView(playerView);
    }

    @Override
    public void setMediaPlayerControl(MediaController.MediaPlayerControl playerControl) {
        mMediaController.setMediaPlayer(playerControl);
    }

    @Override
    public void show(boolean setToActive) {
        if(setToActive) {
            setVisibility(VISIBLE);

            resetHideTimer();

            mMediaController.show();
        } else {
            // The wrapped controller is hidden before this layout is set to GONE.
            mMediaController.hide();

            setVisibility(GONE);
        }
    }

    @Override
    public void setPlayingState() {
    }

    @Override
    public void setPausedState() {
    }

    @Override
    public void startClock() { }

    @Override
    public void stopClock() { }

    @Override
    public void showFullsizeBtn(boolean state) {
        if(state)
            mFullsizeBtn.setVisibility(VISIBLE);
        else
            mFullsizeBtn.setVisibility(GONE);
    }

    @Override
    public void showOnlyFullsizeBtn(boolean state) {

    }

    @Override
    public void showCaptionsBtn(boolean state) {

    }

    @Override
    public void showNextVideoBtn(boolean state) {

    }

    @Override
    public void setFavoriteClickListener(OnClickListener onClickListener, FeedGridItem feedGridItem) {
    }

    @Override
    public void setIsFavorited(boolean isFavorited) {
    }

    protected void toggleFullsizePlayerBtn() {
        // Shows the shrink icon while fullsize and the fullscreen icon otherwise.
        if(mExtraControlsListener.isFullsizePlayer()) {
            mFullsizeBtn.setImageResource(R.drawable.player_shrink);
        } else {
            mFullsizeBtn.setImageResource(R.drawable.player_fullscreen);
        }
    }

    protected void toggleCaptionsBtn() {
        // The label offers the opposite of the current state: turn off while enabled, turn on
        // while disabled.
        if(mExtraControlsListener.isCaptionsEnabled()) {
            mCaptionsBtn.setText(R.string.turn_closed_captions_off);
        } else {
            mCaptionsBtn.setText(R.string.turn_closed_captions_on);
        }
    }

    protected void resetHideTimer() {
        if(mHideRunnable == null) {
            mHideRunnable = new Runnable() {
                @Override
                public void run() {
                    // Only this layout is hidden here; the wrapped MediaController is left as it
                    // is.
                    setVisibility(GONE);
                }
            };
        }

        // Removing the pending run makes repeated shows extend the timer: shown at 0 ms and again
        // at 2000 ms, the bar hides at 5000 ms.
        removeCallbacks(mHideRunnable);

        postDelayed(mHideRunnable, HIDE_TIMER);
    }

    @Override
    public void reset() { }

    @Override
    public void setProgress(int progress) { }

    @Override
    public int getProgress() {
        // Always returns 0; setProgress stores nothing.
        return 0;
    }

    @Override
    public void setStreamType(StreamType streamType) { }

    @Override
    public void setDuration(int duration) { }

    @Override
    public void setShareClickListener(OnClickListener shareClickListener, FeedGridItem feedGridItem) { }

    @Override
    public void setPlayerExtraControlsListener(IPlayerExtraControlsListener extraControlsListener) {
        mExtraControlsListener = extraControlsListener;
    }

    @Override
    public void setVideoProgressListener(IVideoProgressListener videoProgressListener) { }
}
