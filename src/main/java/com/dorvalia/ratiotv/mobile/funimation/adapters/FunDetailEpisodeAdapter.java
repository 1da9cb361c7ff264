/*
 * Episode adapter that does not load items when handed a pointer. It keeps the pointer and uses it
 * to fill a separate continue-watching view. The pointer is resolved asynchronously through
 * PointerParser, and when the result is an item group, its first item is pushed into the DataView
 * given to the constructor. The hosting context must implement IPointerActivity, because the
 * refresh casts it.
 */
package com.dorvalia.ratiotv.mobile.funimation.adapters;

import android.content.Context;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.IPointerActivity;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.ItemGroupAdapter;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.schema.FeedGroupedGridParent;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedItemGroup;
import com.dorvalia.schema.FeedPointer;

import java.util.List;

public class FunDetailEpisodeAdapter extends ItemGroupAdapter<FeedGroupedGridParent> {
    final static private String TAG = FunDetailEpisodeAdapter.class.getSimpleName();

    protected FeedPointer mContinueWatchingPointer;
    protected DataView mContinueWatchingDataView;

    public FunDetailEpisodeAdapter(Context context, DataView continueWatchingDataView) {
        super(context);
        mContinueWatchingDataView = continueWatchingDataView;
    }

    /**
     * Overrides the base request and leaves the items list untouched. Only the pointer is kept, so
     * refreshContinueWatching can resolve it now and again on any later call.
     */
    @Override
    protected void makePointerRequest(FeedPointer pointer, List<FeedItem> items) {
        mContinueWatchingPointer = pointer;

        refreshContinueWatching();
    }

    public void refreshContinueWatching() {
        // Does nothing until makePointerRequest has stored a pointer.
        if (mContinueWatchingPointer != null) {
            IPointerActivity pointerActivity = (IPointerActivity) getContext();
            PointerActivityDelegate pointerActivityDelegate = pointerActivity.getPointerActivityDelegate();

            final ListenableFuture<?> futurePointerData = PointerParser.getPointerData(
                    PointerContext.wrap(mContinueWatchingPointer), true, pointerActivityDelegate);

            Futures.transformAsync(futurePointerData, new AsyncFunction<Object, Object>() {
                @Override
                public ListenableFuture<Object> apply(Object o) throws Exception {
                    // Any other result type, or a group whose item list is null or empty, leaves
                    // the view as it was. Only the first item is ever shown.
                    if (o instanceof FeedItemGroup) {
                        FeedItemGroup itemGroup = (FeedItemGroup) o;
                        List<FeedItem> items = itemGroup.getItems();
                        if (items != null && items.size() > 0) {
                            mContinueWatchingDataView.setData(items.get(0), "continueWatching", null);
                        }
                    }
                    // The callback yields an already-completed null value, since the group's data
                    // has already been applied by this point.
                    return FutureHelpers.value(null);
                }});
        }
    }
}
