/*
 * Pairs a cast queue item with the player page it was built from and the feed pointer that led to
 * it, and reads the next episode's pointer from that page.
 */
package com.dorvalia.ratiotv.mobile.library.utilities;

import com.google.android.gms.cast.MediaQueueItem;
import com.dorvalia.schema.FeedPlayerPage;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedVideo;

public class RTVCastQueueItem {
    /**
     * Null for the item that started casting, since no pointer led to it.
     */
    private FeedPointer mArrivingPointer;
    private FeedPlayerPage mPlayerPage;
    private MediaQueueItem mMediaQueueItem;

    public RTVCastQueueItem(FeedPointer pointer, FeedPlayerPage playerPage, MediaQueueItem item){
        mArrivingPointer = pointer;
        mPlayerPage = playerPage;
        mMediaQueueItem = item;
    }

    public FeedPointer getArrivingPointer(){
        return mArrivingPointer;
    }

    public FeedPlayerPage getPlayerPage(){
        return mPlayerPage;
    }

    public MediaQueueItem getMediaQueueItem(){
        return mMediaQueueItem;
    }

    /**
     * Uses only the first entry of the page's next list. Returns null when the page, item or list
     * is missing, when the list is empty, or when that entry has no pointer.
     */
    public FeedPointer getNextPointer(){
        FeedPointer nextPointer = null;

        if (mPlayerPage != null
                && mPlayerPage.getItem() != null
                && mPlayerPage.getItem().getNext() != null
                && !mPlayerPage.getItem().getNext().isEmpty()
                && mPlayerPage.getItem().getNext().get(0).getPointer() != null){
            nextPointer = mPlayerPage.getItem().getNext().get(0).getPointer();
        }

        return nextPointer;
    }
}
