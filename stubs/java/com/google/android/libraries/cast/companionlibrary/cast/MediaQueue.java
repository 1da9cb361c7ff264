// Stand-in for the cast companion library's MediaQueue (no registry serves that library): the receiver's play
// queue and the item it plays.
package com.google.android.libraries.cast.companionlibrary.cast;

import com.google.android.gms.cast.MediaQueueItem;

import java.util.ArrayList;
import java.util.List;

public class MediaQueue {
    private final List<MediaQueueItem> mQueueItems = new ArrayList<MediaQueueItem>();
    private MediaQueueItem mCurrentItem;

    public MediaQueueItem getCurrentItem() {
        return mCurrentItem;
    }

    void setCurrentItem(MediaQueueItem item) {
        mCurrentItem = item;
    }

    public List<MediaQueueItem> getQueueItems() {
        return mQueueItems;
    }

    public boolean isEmpty() {
        return mQueueItems.isEmpty();
    }
}
