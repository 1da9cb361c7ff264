// Stand-in for the Uplynk player SDK's com.uplynk.media.MediaPlayer, which no registry serves. It hands playback on to
// android.media.MediaPlayer, which delivers every callback through the main looper (under Robolectric its shadow
// does, with the duration that a test registers for the URL and the position advancing with the clock). It reads the
// stream's HLS playlist and, as each segment starts to play, reports the segment's asset through the Uplynk metadata
// listener: the asset is the folder of the segment's URI, an ad between the playlist's cue-out and cue-in tags. It
// reads no other metadata, so the ID3, caption and asset boundary listeners are never called, and it renders no
// captions.
package com.uplynk.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnAssetBoundaryListener {
        void onAssetBoundary(MediaPlayer mp, String assetID);
    }

    public interface OnCaptionEventListener {
        boolean onCaptionEvent(MediaPlayer mp, CaptionEvent event);
    }

    public interface OnID3MetadataListener {
        boolean onID3Metadata(MediaPlayer mp, UplynkID3 id3);
    }

    public interface OnUplynkMetadataListener {
        boolean onUplynkMetadata(MediaPlayer mp, UplynkMetadata metadata);
    }

    public interface OnUplynkSegmentListener {
        boolean onUplynkSegmentList(MediaPlayer mp, Vector<UplynkSegment> segments);
    }

    /** The asset that is playing: an ad or the content. */
    public static class UplynkAssetInfo {
        private final String mAssetID;
        private final boolean mIsAd;

        public UplynkAssetInfo(String assetID, boolean isAd) {
            mAssetID = assetID;
            mIsAd = isAd;
        }

        public String getAssetID() {
            return mAssetID;
        }

        public boolean isAd() {
            return mIsAd;
        }
    }

    public static class UplynkMetadata {
        private final UplynkAssetInfo mAssetInfo;

        public UplynkMetadata(UplynkAssetInfo assetInfo) {
            mAssetInfo = assetInfo;
        }

        public UplynkAssetInfo getAssetInfo() {
            return mAssetInfo;
        }
    }

    public static class UplynkID3 {
        private final String mKey;
        private final String mValue;

        public UplynkID3(String key, String value) {
            mKey = key;
            mValue = value;
        }

        public String getKey() {
            return mKey;
        }

        public String getValue() {
            return mValue;
        }
    }

    public static class UplynkSegment {
    }

    private final android.media.MediaPlayer mPlayer = new android.media.MediaPlayer();
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnUplynkMetadataListener mOnUplynkMetadataListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<Integer> mSegmentStarts;
    private List<UplynkAssetInfo> mSegmentAssets;
    private int mSegmentReported;
    private Surface mSurface;
    private int mStreamType = -1;
    private boolean mPrepared;

    public MediaPlayer() {
        mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
        mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(MediaPlayer.this);
                }
            }
        });
        mPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                mPrepared = false;
                return mOnErrorListener != null && mOnErrorListener.onError(MediaPlayer.this, what, extra);
            }
        });
        mPlayer.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                mReportSegment.run();
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(MediaPlayer.this);
                }
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(MediaPlayer.this, width, height);
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(MediaPlayer.this, percent);
                }
            }
        });
    }

    /** Reports the asset of the segment that plays, once per segment, then waits for the next segment's start. */
    private final Runnable mReportSegment = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);
            if (mSegmentStarts == null || !isPlaying()) {
                return;
            }
            int position = getCurrentPosition();
            int segment = mSegmentStarts.size() - 1;
            while (segment > 0 && mSegmentStarts.get(segment) > position) {
                segment--;
            }
            if (segment != mSegmentReported && mOnUplynkMetadataListener != null) {
                mOnUplynkMetadataListener.onUplynkMetadata(MediaPlayer.this, new UplynkMetadata(mSegmentAssets.get(segment)));
            }
            mSegmentReported = segment;
            if (segment + 1 < mSegmentStarts.size()) {
                mHandler.postDelayed(this, mSegmentStarts.get(segment + 1) - position);
            }
        }
    };

    /** Reads, off the main thread, where each segment of the HLS playlist at the URL starts and its asset. */
    private void readSegments(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Integer> starts = new ArrayList<Integer>();
                final List<UplynkAssetInfo> assets = new ArrayList<UplynkAssetInfo>();
                try (BufferedReader playlist = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
                    int start = 0;
                    int length = 0;
                    boolean ad = false;
                    for (String line; (line = playlist.readLine()) != null; ) {
                        if (line.startsWith("#EXT-X-CUE-")) {
                            ad = line.startsWith("#EXT-X-CUE-OUT");
                        } else if (line.startsWith("#EXTINF:")) {
                            length = (int) Math.round(Double.parseDouble(line.substring(8, line.indexOf(','))) * 1000);
                        } else if (!line.isEmpty() && !line.startsWith("#")) {
                            starts.add(start);
                            assets.add(new UplynkAssetInfo(line.substring(0, line.indexOf('/')), ad));
                            start += length;
                        }
                    }
                } catch (Exception e) {
                    return; // no playlist, no metadata
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSegmentStarts = starts;
                        mSegmentAssets = assets;
                        mReportSegment.run();
                    }
                });
            }
        }).start();
    }

    /** A URL needs no context here. */
    public void setContext(Context context) {
    }

    public void setAudioStreamType(int streamType) {
        mStreamType = streamType;
        mPlayer.setAudioStreamType(streamType);
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        mPlayer.setSurface(surface);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * May be called again on a used player for the next stream: the player is reset first, and keeps its surface and
     * audio stream type.
     */
    public void setDataSource(String url) throws IOException {
        mPrepared = false;
        mPlayer.reset();
        mHandler.removeCallbacks(mReportSegment);
        mSegmentStarts = null;
        mSegmentReported = -1;
        if (mStreamType != -1) {
            mPlayer.setAudioStreamType(mStreamType);
        }
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
        mPlayer.setDataSource(url);
        readSegments(url);
    }

    /** Back to a player with no stream; it keeps its surface and audio stream type. */
    public void reset() {
        mPrepared = false;
        mPlayer.reset();
        mHandler.removeCallbacks(mReportSegment);
        mSegmentStarts = null;
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
        mReportSegment.run();
    }

    /** Pausing a player that is not playing does nothing. */
    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    /** A live stream has no known duration. */
    public boolean isLive() {
        return mPrepared && mPlayer.getDuration() <= 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    /**
     * The listener is not kept, so this stub never reports an asset boundary, unlike the Uplynk
     * player, which calls it as playback passes from one asset to the next.
     */
    public void setOnAssetBoundaryListener(OnAssetBoundaryListener listener) {
    }

    /**
     * The listener is not kept, so this stub never delivers caption events, unlike the Uplynk
     * player, which hands the captions it decodes to this listener.
     */
    public void setOnCaptionEventListener(OnCaptionEventListener listener) {
    }

    public void setOnID3MetadataListener(OnID3MetadataListener listener) {
    }

    public void setOnUplynkMetadataListener(OnUplynkMetadataListener listener) {
        mOnUplynkMetadataListener = listener;
    }

    /**
     * Turning captions on does nothing in this stub: it draws no captions, whichever value is
     * passed.
     */
    public void setCaptionsEnabled(boolean enabled) {
    }

    public void setCaptionLayoutContainer(RelativeLayout container) {
    }

    public void setCaptionStyle(CaptionStyle style) {
    }
}
