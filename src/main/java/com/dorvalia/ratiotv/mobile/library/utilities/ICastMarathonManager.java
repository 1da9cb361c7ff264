/*
 * Declares the cast queue contract: keeping a local record of queued items, appending the next
 * episode from a feed pointer, turning player pages into cast queue items and their title, caption
 * and stream URLs, and saving watch progress.
 */
package com.dorvalia.ratiotv.mobile.library.utilities;

import com.google.android.gms.cast.MediaQueueItem;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.schema.FeedHistoryData;
import com.dorvalia.schema.FeedPlayerPage;
import com.dorvalia.schema.FeedPointer;

public interface ICastMarathonManager {
    void clearQueue();

    void queueAppendItem(FeedPointer nextPointer, ActivityBaseDelegate activityBaseDelegate);

    MediaQueueItem buildMediaQueueItem(FeedPlayerPage playerPage);

    String getClosedCaptionsUrl(FeedPlayerPage playerPage);

    String getCastUrl(FeedPlayerPage playerPage);

    String getCastTitle(FeedPlayerPage playerPage);

    void addInitialMediaQueueItemToLocalQueue(FeedPlayerPage playerPage, MediaQueueItem initialItem);

    void updateHistoryForItem(MediaQueueItem currentItem, FeedHistoryData history);

    RTVCastQueueItem getCurrentRTVCastQueueItem();
}
