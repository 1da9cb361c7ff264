/*
 * Carries out a watchlist clear action. invoke first resolves the data of the clear item's
 * pointer. Then it drops the cached watchlist with that name and either closes a dialog activity
 * after asking for a result refresh, or refreshes the current activity. For grid display the clear
 * item is appended to the given items, and the watchlist name is taken from the feed pointer's
 * path.
 */
package com.dorvalia.ratiotv.pointers;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.DialogActivityDelegate;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedToggleWatchlistData;

import java.util.List;

public class ClearWatchlistPointerCommand extends WatchlistPointerCommand {
    @Override
    public ListenableFuture<?> invoke(final FeedToggleWatchlistData watchlistData, PointerContext pointer, final ActivityBaseDelegate activityBaseDelegate) {
        // The pointer resolved here comes from watchlistData's clear item; the pointer argument is
        // not used by this method.
        ListenableFuture future = PointerParser.getPointerData(watchlistData.getClear().getPointer(), activityBaseDelegate);
        return Futures.transformAsync(future, new AsyncFunction() {
            @Override
            public ListenableFuture apply(Object input) throws Exception {
                // This runs only after the pointer data future succeeds. If that future fails,
                // transformAsync passes the failure on and the cache is kept.
                Watchlists.clearWatchlistCache(watchlistData.getName());
                ListenableFuture future = null;
                // For a dialog, the result refresh is requested before the activity finishes, and
                // an already completed null future is returned. In the other case the refresh
                // future itself is returned.
                if (activityBaseDelegate instanceof DialogActivityDelegate) {
                    Watchlists.requestRefreshResultActivity(activityBaseDelegate);
                    activityBaseDelegate.getActivity().finish();
                    future = FutureHelpers.value(null);
                } else {
                    future = PointerParser.refreshActivity(activityBaseDelegate, null);
                }
                return future;
            }
        });
    }

    @Override
    protected ListenableFuture<List<FeedGridItem>> updateGridItem(FeedToggleWatchlistData watchlistData, List<FeedGridItem> item, PointerActivityDelegate pointerActivityDelegate) {
        // Appends to the given list in place and returns that same list in a completed future.
        item.add(watchlistData.getClear());
        return FutureHelpers.value(item);
    }

    @Override
    protected String getWatchlistName(PointerContext pointer) {
        return pointer.getFeedPointer().getPath();
    }
}
