/*
 * Keeps a cast receiver's media queue one episode ahead of playback and saves watch progress while
 * casting. A single shared instance registers a listener with the cast manager and mirrors each
 * queued item in a local list, pairing the feed pointer it came from, its downloaded player page
 * and the built queue item. The caller first registers the item already playing, which starts a
 * timed history save. After that, whenever an item finishes or a queue operation reports back, the
 * listener saves history and, if the playing item is second-to-last locally, downloads and appends
 * the page after the last one.
 */
package com.dorvalia.ratiotv.mobile.library.utilities;

import android.net.Uri;
import android.os.Handler;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.google.android.libraries.cast.companionlibrary.cast.MediaQueue;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedClosedCaptionUrl;
import com.dorvalia.schema.FeedHistoryData;
import com.dorvalia.schema.FeedPlayerPage;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedToggleWatchlistData;
import com.dorvalia.schema.FeedUrlBasedVideoStream;
import com.dorvalia.schema.FeedVideo;
import com.dorvalia.schema.FeedVideoStream;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class CastMarathonManager implements ICastMarathonManager {
    /**
     * Logging TAG
     */
    private static String TAG = CastMarathonManager.class.getSimpleName();
    /**
     * Built during class initialization, after TAG. Instance field initializers, including the
     * listener below, run before the constructor body, so the listener registered in the
     * constructor is not null.
     */
    private static ICastMarathonManager sInstance = new CastMarathonManager();
    /**
     * Local mirror of the remote queue in append order. Positions in this list drive the
     * look-ahead check, and remote items are matched back to entries here by content ID.
     */
    private List<RTVCastQueueItem> mCastQueueItems = new LinkedList<>();
    /**
     * Set by every queueAppendItem call; until then the status listener does nothing.
     */
    private ActivityBaseDelegate mActivityBaseDelegate;
    /**
     * Holds only the most recent append download, so clearQueue can cancel that one but not
     * earlier ones.
     */
    private ListenableFuture mQueueAppendFuture;
    /**
     * Created on first use by setupAutoHistoryPulse, so it posts to the looper of the thread that
     * first starts a pulse.
     */
    private Handler mHistoryPulseHandler;

    public static ICastMarathonManager getInstance() {
        return sInstance;
    }

    private CastMarathonManager() {
        VideoCastManager.getInstance().addVideoCastConsumer(mVideoCastConsumer);
    }

    /**
     * Reacts to receiver events by saving the current item's history and topping up the queue;
     * both handlers share the same steps.
     */
    private VideoCastConsumerImpl mVideoCastConsumer = new VideoCastConsumerImpl() {
        @Override
        public void onRemoteMediaPlayerStatusUpdated() {
            VideoCastManager castManager = VideoCastManager.getInstance();
            MediaQueueItem currentItem;
            int idleReason;
            int status = castManager.getPlaybackStatus();
            RTVCastQueueItem rtvCastQueueItem;

            // If queueAppendItem has not run yet, there is no delegate to download with, and the
            // update is dropped.
            if (mActivityBaseDelegate != null){
                switch (status){
                    case MediaStatus.PLAYER_STATE_IDLE:
                        idleReason = castManager.getIdleReason();

                        switch (idleReason){
                            // Only a finished item triggers work; an idle state for any other
                            // reason is ignored.
                            case MediaStatus.IDLE_REASON_FINISHED:
                                currentItem = castManager.getMediaQueue().getCurrentItem();
                                // The remote item must be one this manager recorded; any other
                                // item stops here.
                                rtvCastQueueItem = currentItem != null ? find(currentItem) : null;
                                if (rtvCastQueueItem == null) {
                                    break;
                                }
                                int index = mCastQueueItems.indexOf(rtvCastQueueItem);

                                if (getHistoryData(rtvCastQueueItem.getPlayerPage()) != null){
                                    updateHistoryForItem(currentItem, getHistoryData(rtvCastQueueItem.getPlayerPage()));
                                }

                                // The look-ahead only runs when the finished item is
                                // second-to-last locally. Example: with a list [A, B], A at index
                                // 0 finishes; size 2 equals 0 + 2, so B's next pointer is
                                // downloaded and appended. Earlier items fail the check, so each
                                // event appends at most one item.
                                if ((mCastQueueItems.size() == index + 2)){
                                    RTVCastQueueItem queueItem = mCastQueueItems.get(index + 1);
                                    if (queueItem != null){
                                        // A null next pointer only refreshes the delegate; nothing
                                        // is downloaded.
                                        queueAppendItem(queueItem.getNextPointer(), mActivityBaseDelegate);
                                    }
                                }

                                break;
                        }
                        break;
                }
            }
        }

        @Override
        public void onMediaQueueOperationResult(int operationId, int statusCode) {
            RTVCastQueueItem rtvCastQueueItem;
            switch (operationId){
                // Operation ID 10 repeats the finished-item handling: it saves the current item's
                // history, then tops up the queue.
                case 10:
                    MediaQueueItem currentItem = VideoCastManager.getInstance().getMediaQueue().getCurrentItem();
                    rtvCastQueueItem = currentItem != null ? find(currentItem) : null;
                    if (rtvCastQueueItem == null) {
                        break;
                    }
                    int index = mCastQueueItems.indexOf(rtvCastQueueItem);

                    if (getHistoryData(rtvCastQueueItem.getPlayerPage()) != null){
                        updateHistoryForItem(currentItem, getHistoryData(rtvCastQueueItem.getPlayerPage()));
                    }

                    // Same second-to-last look-ahead as in the status handler.
                    if ((mCastQueueItems.size() == index + 2)){
                        RTVCastQueueItem queueItem = mCastQueueItems.get(index + 1);
                        if (queueItem != null){
                            queueAppendItem(queueItem.getNextPointer(), mActivityBaseDelegate);
                        }
                    }

                    break;
            }
        }
    };

    @Override
    public void queueAppendItem(FeedPointer nextPointer, ActivityBaseDelegate activityBaseDelegate) {
        Logger.Logd(TAG, "queueAppendItem");
        mActivityBaseDelegate = activityBaseDelegate;

        if (nextPointer != null) {
            // Downloads the pointer's URL asynchronously. The callback appends to the receiver
            // first and records the item locally only if that call does not throw, so the local
            // list never holds an item the cast manager refused.
            mQueueAppendFuture = FutureHelpers.wrap(PointerParser.downloadData(PointerContext.wrap(nextPointer).getUrl(true, true)
                    , activityBaseDelegate)
                    , new FutureCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            // Results that are not player pages, and pages with no castable URL,
                            // are dropped without a local entry. Because the second-to-last check
                            // then never matches, look-ahead stops there.
                            if (result instanceof FeedPlayerPage) {
                                FeedPlayerPage playerPage = (FeedPlayerPage) result;
                                MediaQueueItem currentMediaQueueItem = buildMediaQueueItem(playerPage);

                                if (currentMediaQueueItem != null) {
                                    try {
                                        Logger.Logd(TAG, "appending title: " + getCastTitle(playerPage));
                                        VideoCastManager.getInstance().queueAppendItem(currentMediaQueueItem, null);
                                        mCastQueueItems.add(new RTVCastQueueItem(nextPointer, playerPage, currentMediaQueueItem));
                                    } catch (TransientNetworkDisconnectionException e) {
                                        e.printStackTrace();
                                    } catch (NoConnectionException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // Any download failure clears the whole local and remote queue state,
                            // not just this append.
                            clearQueue();
                        }
                    });
        }
    }


    @Override
    public void clearQueue() {
        // Cancels the most recent append download, interrupting it if it is running.
        if (mQueueAppendFuture != null) {
            mQueueAppendFuture.cancel(true);
        }

        mCastQueueItems.clear();
        MediaQueue queue = VideoCastManager.getInstance().getMediaQueue();
        // An absent or empty remote queue needs no clearing.
        if (queue != null && !queue.isEmpty()) {
            queue.getQueueItems().clear();
        }

        if (mHistoryPulseHandler != null) {
            // A null token removes every pending pulse, which ends the history-saving chain.
            mHistoryPulseHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Transform a {@code FeedPlayerPage} model into a {@code MediaQueueItem} instance.
     *
     * @param playerPage the player page that has metadata about the video
     * @return the transformed media queue item
     */
    @Override
    public MediaQueueItem buildMediaQueueItem(FeedPlayerPage playerPage) {
        // Expects a non-null page. The result is null when the item or stream is missing, or when
        // the stream yields no cast URL.
        if (playerPage.getItem() != null && playerPage.getItem().getStream() != null) {
            FeedVideo video = playerPage.getItem().getVideo();

            MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            if (getCastTitle(playerPage) != null) {
                mediaMetadata.putString(MediaMetadata.KEY_TITLE, getCastTitle(playerPage));
            }

            if (video != null && video.getThumbnail() != null && video.getThumbnail().getUrl() != null){
                // The thumbnail is requested at 800x600, and that one URL is added twice, tagged
                // 50x50 and 800x600, so both size entries point at the same image.
                String url = FeedImages.getUrl(video.getThumbnail(), null, 800, 600);
                Uri uri = Uri.parse(url);
                WebImage smallImage = new WebImage(uri, 50, 50);
                WebImage largeImage = new WebImage(uri, 800, 600);
                mediaMetadata.addImage(smallImage);
                mediaMetadata.addImage(largeImage);

            }

            List<MediaTrack> mediaTracks = new ArrayList<>();
            if (getClosedCaptionsUrl(playerPage) != null) {
                // A caption URL becomes a single English text track with ID 0; without one, the
                // track list stays empty.
                MediaTrack englishSubtitle =
                        new MediaTrack.Builder(0L, MediaTrack.TYPE_TEXT)
                                .setContentId(getClosedCaptionsUrl(playerPage))
                                .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                                .setContentType("ISO-8859-1")
                                .setLanguage(Locale.ENGLISH)
                                .setName("English")
                                .build();

                mediaTracks.add(englishSubtitle);
            }

            // Only URL-based streams produce a queue item. The content ID is the stream URL, which
            // find later uses to match remote items back to local ones.
            if (getCastUrl(playerPage) != null){
                MediaInfo mediaInfo = new MediaInfo.Builder(getCastUrl(playerPage))
                        .setContentType("video/mp4")
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                        .setMetadata(mediaMetadata)
                        .setMediaTracks(mediaTracks)
                        .build();

                return new MediaQueueItem.Builder(mediaInfo).build();
            }
        }

        return null;
    }

    /**
     * Helper to extract the cast closed caption url from the {@link FeedPlayerPage} model. Can be null.
     *
     * @param playerPage the model which may contain a closed caption url
     * @return the url or null
     */
    @Override
    public String getClosedCaptionsUrl(FeedPlayerPage playerPage) {
        // Expects the page to have an item and a stream; buildMediaQueueItem checks both before
        // calling.
        FeedVideoStream stream = playerPage.getItem().getStream();
        FeedClosedCaptionUrl captionUrl = (FeedClosedCaptionUrl)stream.getClosedCaptions();

        if (captionUrl != null){
            return captionUrl.getUrl();
        } else {
            return null;
        }
    }

    /**
     * Helper to extract the raw cast url from the {@link FeedPlayerPage} model. Can be null.
     *
     * @param playerPage the model which may contain a cast url
     * @return the url, or null
     */
    @Override
    public String getCastUrl(FeedPlayerPage playerPage) {
        // Streams of any other type yield null, and buildMediaQueueItem then builds no queue item.
        if (playerPage != null
                &&playerPage.getItem() != null
                && playerPage.getItem().getStream() != null
                && playerPage.getItem().getStream() instanceof FeedUrlBasedVideoStream){
            FeedUrlBasedVideoStream stream = (FeedUrlBasedVideoStream)playerPage.getItem().getStream();
            if (stream != null){
                return stream.getUrl();
            }
        }
        return null;
    }

    /**
     * Retrieve the cast title or null.
     *
     * @param playerPage the model that may contain a title
     * @return title for the cast or null
     */
    @Override
    public String getCastTitle(FeedPlayerPage playerPage) {
        if (playerPage != null) {
            //Prioritize subtitle for item
            if (playerPage.getItem() != null){
                FeedVideo video = playerPage.getItem().getVideo();

                // Example: a video with both a subtitle and a title returns the subtitle. With
                // only a title it returns the title, and with neither it falls back to the page
                // title.
                if (video != null && video.getSubtitle() != null) {
                    return video.getSubtitle();
                } else if (video != null && video.getTitle() != null) {
                    return video.getTitle();
                }
            }

            //Then get playerPage's title
            if (playerPage.getTitle() != null) {
                return playerPage.getTitle();
            }
        }

        return null;
    }

    /**
     * Linear scan by content ID, which is the stream URL. If two local items share a URL, the
     * first one wins; null means the remote item was not recorded here.
     */
    public RTVCastQueueItem find(MediaQueueItem queueItem) {
        RTVCastQueueItem foundQueueItem = null;
        for (RTVCastQueueItem rtvCastQueueItem :
                mCastQueueItems) {
            if (queueItem.getMedia().getContentId().equals(rtvCastQueueItem.getMediaQueueItem().getMedia().getContentId())) {
                foundQueueItem = rtvCastQueueItem;
                break;
            }
        }

        return foundQueueItem;
    }

    @Override
    public void addInitialMediaQueueItemToLocalQueue(FeedPlayerPage playerPage, MediaQueueItem initialItem) {
        // The first item has no arriving pointer. Registering it also starts periodic history
        // saving when its page has history.
        RTVCastQueueItem rtvCastQueueItem = new RTVCastQueueItem(null, playerPage, initialItem);
        mCastQueueItems.add(rtvCastQueueItem);
        // Each call starts its own timer chain, so registering a second initial item runs two
        // chains until clearQueue.
        if (getHistoryData(playerPage) != null) {
            setupAutoHistoryPulse(getHistoryData(playerPage));
        }
    }

    @Override
    public void updateHistoryForItem(final MediaQueueItem mediaQueueItem, final FeedHistoryData history) {
        try {
            // The millisecond values are narrowed to int and then divided, giving whole seconds;
            // for example, 95400 ms becomes 95.
            final int position = (int)VideoCastManager.getInstance().getCurrentMediaPosition() / 1000;
            final int duration = (int)VideoCastManager.getInstance().getMediaDuration() / 1000;

            // History with its own add data is saved directly. Otherwise it is first combined with
            // the global watchlist and saved when that asynchronous step completes, using the
            // position and duration captured here.
            if (history.getAdd() != null) {
                Watchlists.setProgress(history, position, duration, mActivityBaseDelegate);
            } else {
                Futures.transformAsync(Watchlists.combineWithGlobalWatchlist(FutureHelpers.value(history),
                                mActivityBaseDelegate), new AsyncFunction<FeedToggleWatchlistData, Object>() {
                            @Override
                            public ListenableFuture<Object> apply(FeedToggleWatchlistData combinedData) throws Exception {
                                Watchlists.setProgress(combinedData, position, duration, mActivityBaseDelegate);
                                return null;
                            }
                        });
            }
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RTVCastQueueItem getCurrentRTVCastQueueItem() {
        RTVCastQueueItem rtvCastQueueItem = null;
        MediaQueue mediaQueue = VideoCastManager.getInstance().getMediaQueue();

        // Returns null when there is no remote queue, when there is no current item, or when the
        // current item is not in the local list.
        if (mediaQueue != null) {
            MediaQueueItem currentItem = mediaQueue.getCurrentItem();
            if (currentItem != null) {
                rtvCastQueueItem = find(currentItem);
            }
        }

        return rtvCastQueueItem;
    }

    /**
     * Null-safe lookup of the page's history; callers skip history saving when the result is null.
     */
    private FeedHistoryData getHistoryData(FeedPlayerPage playerPage) {
        if (playerPage != null && playerPage.getItem() != null && playerPage.getItem().getHistory() != null) {
            return playerPage.getItem().getHistory();
        }

        return null;
    }

    /**
     * Schedules one history save after the interval Watchlists gives for this history, and each
     * run reschedules itself. Saves repeat only while remote media is loaded and the current item
     * is in the local list. If either check fails, or a connection exception is thrown, nothing
     * new is posted and the chain ends until this method is called again.
     */
    protected void setupAutoHistoryPulse(final FeedHistoryData feedHistoryData) {
        if (mHistoryPulseHandler == null) {
            mHistoryPulseHandler = new Handler();
        }

        Runnable mHistorySetRunnable = new Runnable() {
            @Override
            public void run() {
                MediaQueue mediaQueue = VideoCastManager.getInstance().getMediaQueue();

                if (mediaQueue != null) {
                    MediaQueueItem currentItem = mediaQueue.getCurrentItem();
                    RTVCastQueueItem rtvCastQueueItem = currentItem != null ? find(currentItem) : null;

                    try {
                        if (VideoCastManager.getInstance().isRemoteMediaLoaded() && currentItem != null && rtvCastQueueItem != null) {
                            FeedHistoryData historyData = getHistoryData(rtvCastQueueItem.getPlayerPage());
                            if (historyData != null) {
                                updateHistoryForItem(currentItem, historyData);
                            }
                            // The next delay comes from the currently playing item's history, so
                            // the interval follows whichever item is playing; the last one's when it has none.
                            setupAutoHistoryPulse(historyData != null ? historyData : feedHistoryData);
                        }
                    } catch (TransientNetworkDisconnectionException e) {
                        e.printStackTrace();
                    } catch (NoConnectionException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        mHistoryPulseHandler.postDelayed(mHistorySetRunnable, Watchlists.getMsBetweenSaves(feedHistoryData));
    }
}
