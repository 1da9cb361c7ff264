// Stand-in for the Brightcove player SDK's view.BrightcoveVideoView, which no registry serves: a frame that plays
// the first video added through its VideoDisplayComponent (see there) and owns the event emitter and the captions
// controller. It renders no captions.
package com.brightcove.player.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.controller.BrightcoveClosedCaptioningController;
import com.brightcove.player.display.VideoDisplayComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;

public class BrightcoveVideoView extends FrameLayout {
    private final EventEmitter mEventEmitter = new EventEmitter();
    private final VideoDisplayComponent mVideoDisplay = new VideoDisplayComponent(mEventEmitter);
    private final BrightcoveClosedCaptioningController mClosedCaptioningController =
            new BrightcoveClosedCaptioningController(mEventEmitter);
    private Video mCurrentVideo;

    public BrightcoveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventEmitter getEventEmitter() {
        return mEventEmitter;
    }

    public VideoDisplayComponent getVideoDisplay() {
        return mVideoDisplay;
    }

    public BrightcoveClosedCaptioningController getClosedCaptioningController() {
        return mClosedCaptioningController;
    }

    /** Only the first video added is played. */
    public void add(Video video) {
        if (mCurrentVideo == null) {
            mCurrentVideo = video;
            mVideoDisplay.open(video);
        }
    }

    public Video getCurrentVideo() {
        return mCurrentVideo;
    }

    public void addSubtitleSource(Uri uri, BrightcoveCaptionFormat format) {
    }

    public void start() {
        mVideoDisplay.start();
    }

    public void pause() {
        mVideoDisplay.pause();
    }

    public void seekTo(int msec) {
        mVideoDisplay.seekTo(msec);
    }

    public boolean isPlaying() {
        return mVideoDisplay.isPlaying();
    }

    public int getCurrentPosition() {
        return mVideoDisplay.getCurrentPosition();
    }

    public int getDuration() {
        return mVideoDisplay.getDuration();
    }
}
