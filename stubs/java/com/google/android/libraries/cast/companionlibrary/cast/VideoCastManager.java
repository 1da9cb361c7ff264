// Stand-in for the cast companion library's VideoCastManager (no registry serves that library): the cast session
// (see BaseCastManager) with a simulated receiver. getInstance() needs no initialize(). The receiver plays its queue
// through a muted android.media.MediaPlayer (the sound is the television's), so its position, duration and end come
// from that player; under Robolectric, from the duration that a test registers for the URL with ShadowMediaPlayer.
package com.google.android.libraries.cast.companionlibrary.cast;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoCastManager extends BaseCastManager {
    /** onMediaLoadResult's status when the receiver loaded the media. */
    private static final int STATUS_SUCCESS = 0;

    private static VideoCastManager sInstance;

    private final List<VideoCastConsumerImpl> mConsumers = new ArrayList<VideoCastConsumerImpl>();
    private MediaQueue mMediaQueue;
    private android.media.MediaPlayer mReceiver;
    private boolean mReceiverPrepared;
    private int mPlaybackStatus = MediaStatus.PLAYER_STATE_IDLE;
    private int mIdleReason;

    public static synchronized VideoCastManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoCastManager();
        }
        return sInstance;
    }

    private List<VideoCastConsumerImpl> consumers() {
        return new ArrayList<VideoCastConsumerImpl>(mConsumers);
    }

    public void addVideoCastConsumer(VideoCastConsumerImpl consumer) {
        if (!mConsumers.contains(consumer)) {
            mConsumers.add(consumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumerImpl consumer) {
        mConsumers.remove(consumer);
    }

    @Override
    protected void onConnected() {
        String sessionId = UUID.randomUUID().toString();
        for (VideoCastConsumerImpl consumer : consumers()) {
            consumer.onApplicationConnected(new ApplicationMetadata(), sessionId, true);
        }
    }

    @Override
    protected void onDisconnected() {
        releaseReceiver();
        mMediaQueue = null;
        mPlaybackStatus = MediaStatus.PLAYER_STATE_IDLE;
        mIdleReason = 0;
        for (VideoCastConsumerImpl consumer : consumers()) {
            consumer.onDisconnected();
        }
    }

    /** The receiver loads the media as its whole queue and plays it from the position; the result is reported. */
    public void loadMedia(MediaInfo media, boolean autoPlay, int position) {
        // Without a session this stub drops the call, where the companion library's loadMedia
        // throws NoConnectionException.
        if (isConnected()) {
            mMediaQueue = new MediaQueue();
            MediaQueueItem item = new MediaQueueItem.Builder(media).build();
            mMediaQueue.getQueueItems().add(item);
            play(item, position, autoPlay, true);
        }
    }

    private void play(MediaQueueItem item, final int position, final boolean autoPlay, final boolean reportLoad) {
        releaseReceiver();
        mMediaQueue.setCurrentItem(item);
        setStatus(MediaStatus.PLAYER_STATE_BUFFERING, 0);
        final android.media.MediaPlayer receiver = new android.media.MediaPlayer();
        mReceiver = receiver;
        receiver.setVolume(0f, 0f);
        receiver.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                mReceiverPrepared = true;
                if (position > 0) {
                    mp.seekTo(position);
                }
                if (autoPlay) {
                    mp.start();
                }
                if (reportLoad) {
                    for (VideoCastConsumerImpl consumer : consumers()) {
                        consumer.onMediaLoadResult(STATUS_SUCCESS);
                    }
                }
                setStatus(autoPlay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, 0);
            }
        });
        // The item that ended is still the current one while the consumers hear of it; the next one plays after.
        receiver.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                setStatus(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_FINISHED);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        playNext(receiver);
                    }
                });
            }
        });
        receiver.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                failed(reportLoad, what);
                return true;
            }
        });
        try {
            receiver.setDataSource(item.getMedia().getContentId());
            receiver.prepareAsync();
        } catch (Exception e) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    failed(reportLoad, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN);
                }
            });
        }
    }

    private void failed(boolean reportLoad, int what) {
        releaseReceiver();
        if (reportLoad) {
            for (VideoCastConsumerImpl consumer : consumers()) {
                // The status passed here is android.media.MediaPlayer's error code, or
                // MEDIA_ERROR_UNKNOWN when the source could not be set, not the Cast status code
                // that the companion library reports.
                consumer.onMediaLoadResult(what);
            }
        }
        setStatus(MediaStatus.PLAYER_STATE_IDLE, 0);
    }

    private void playNext(android.media.MediaPlayer finished) {
        if (mReceiver == finished && mMediaQueue != null) {
            List<MediaQueueItem> items = mMediaQueue.getQueueItems();
            int index = items.indexOf(mMediaQueue.getCurrentItem());
            if (index >= 0 && index + 1 < items.size()) {
                play(items.get(index + 1), 0, true, false);
            }
        }
    }

    private void releaseReceiver() {
        if (mReceiver != null) {
            mReceiver.release();
            mReceiver = null;
        }
        mReceiverPrepared = false;
    }

    private void setStatus(int status, int idleReason) {
        mPlaybackStatus = status;
        mIdleReason = idleReason;
        for (VideoCastConsumerImpl consumer : consumers()) {
            consumer.onRemoteMediaPlayerStatusUpdated();
        }
    }

    public int getPlaybackStatus() {
        return mPlaybackStatus;
    }

    public int getIdleReason() {
        return mIdleReason;
    }

    public MediaQueue getMediaQueue() {
        return mMediaQueue;
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mPlaybackStatus != MediaStatus.PLAYER_STATE_IDLE;
    }

    public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mReceiverPrepared ? mReceiver.getCurrentPosition() : 0;
    }

    public long getMediaDuration() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return mReceiverPrepared ? mReceiver.getDuration() : 0;
    }

    /** The receiver renders no captions, so there is no track to switch on. */
    public void setActiveTrackIds(long[] trackIds) {
    }

    /** A receiver that has loaded nothing has no queue to append to. */
    public void queueAppendItem(MediaQueueItem item, JSONObject customData)
            throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        if (mMediaQueue != null) {
            mMediaQueue.getQueueItems().add(item);
        }
    }
}
