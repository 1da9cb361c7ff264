// Stand-in for the Brightcove player SDK's display.VideoDisplayComponent, which no registry serves: it plays the
// video by handing on to android.media.MediaPlayer (under Robolectric, its shadow) and emits "play", "didPlay",
// "completed" and "error" (with "error") through the main looper. It draws no picture. hold, not of the SDK, lets the
// IMA plugin stand-in keep the video back while an ad break plays.
package com.brightcove.player.display;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;

public class VideoDisplayComponent {
    private final EventEmitter mEventEmitter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MediaPlayer mPlayer = new MediaPlayer();
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private boolean mHeld;
    private boolean mStartWhenReleased;

    public VideoDisplayComponent(EventEmitter eventEmitter) {
        mEventEmitter = eventEmitter;
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mStartWhenPrepared) {
                    play();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                emit(new Event("completed"));
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                emitError("MediaPlayer error " + what + ", " + extra);
                return true;
            }
        });
    }

    private void emit(final Event event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mEventEmitter.emit(event);
            }
        });
    }

    private void emitError(String message) {
        Event event = new Event("error");
        event.properties.put("error", message);
        emit(event);
    }

    public void open(Video video) {
        mPrepared = false;
        mPlayer.reset();
        try {
            mPlayer.setDataSource(video.getUrl());
            mPlayer.prepareAsync();
        } catch (Exception e) {
            emitError(e.toString());
        }
    }

    /** While held, a start waits for the release; a start asked for meanwhile then goes ahead. */
    public void hold(boolean held) {
        mHeld = held;
        if (!held && mStartWhenReleased) {
            mStartWhenReleased = false;
            start();
        }
    }

    /** Before the video is prepared, it starts once it is. */
    public void start() {
        if (mHeld) {
            mStartWhenReleased = true;
            return;
        }
        emit(new Event("play"));
        if (mPrepared) {
            play();
        } else {
            mStartWhenPrepared = true;
        }
    }

    private void play() {
        mStartWhenPrepared = false;
        mPlayer.start();
        emit(new Event("didPlay"));
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    /** Only a prepared video seeks. */
    public void seekTo(int msec) {
        if (mPrepared) {
            mPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    /** A live stream has no known duration. */
    public boolean isLive() {
        return mPrepared && mPlayer.getDuration() <= 0;
    }
}
