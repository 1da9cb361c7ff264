/*
 * Toggles an item's membership in a watchlist. Grid refresh and invoke both start from
 * Watchlists.checkIfWatchlistContains, where a non-null result means the item is already listed.
 * Refresh appends the "remove" entry when the item is listed and the "add" entry otherwise. Invoke
 * picks the matching add or remove item, records a click analytics event for it, and runs that
 * watchlist operation. View factories are registered with Watchlists so that they hear about
 * changes.
 */
package com.dorvalia.ratiotv.pointers;

import com.google.common.base.Function;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.viewfactories.ViewFactoryBase;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedToggleWatchlistData;

import java.util.HashMap;
import java.util.List;

public class ToggleWatchlistPointerCommand extends WatchlistPointerCommand {
    private static final String TAG = ToggleWatchlistPointerCommand.class.getSimpleName();

    @Override
    protected ListenableFuture<List<FeedGridItem>> updateGridItem(final FeedToggleWatchlistData feedToggleWatchlistData, final List<FeedGridItem> feedGridItems, final PointerActivityDelegate pointerActivityDelegate) {
        // Runs when the containment check completes, then appends to and returns the caller's own
        // list.
        Function<FeedPointer, List<FeedGridItem>> applyItems = new Function<FeedPointer, List<FeedGridItem>>()
                {
                    @Override
                    public List<FeedGridItem> apply(FeedPointer item) {

                        // A non-null pointer means the item is already on the list, so the entry
                        // offered is "remove".
                        if (item != null) {
                            feedGridItems.add(feedToggleWatchlistData.getRemove());
                        } else {
                            feedGridItems.add(feedToggleWatchlistData.getAdd());
                        }
                        return feedGridItems;
                    }
                };

        // If the containment check fails, the returned future fails with the same error and no
        // entry is appended.
        return Futures.transform(Watchlists.checkIfWatchlistContains(pointerActivityDelegate, feedToggleWatchlistData), applyItems);
    }

    @Override
    protected ListenableFuture<?> invoke(final FeedToggleWatchlistData feedToggleWatchlistData, final PointerContext context, final ActivityBaseDelegate activityBaseDelegate)
    {
        AsyncFunction applyWatchlistOperation = new AsyncFunction() {

            @Override
            public ListenableFuture apply(Object item) {

                FeedContentGridItem gridItem = null;
                // A null result means the item is not listed, so the operation is "add". The
                // mapping is the same as in updateGridItem, which keeps the shown entry and the
                // action in step.
                if (item == null) {
                    gridItem = feedToggleWatchlistData.getAdd();
                } else {
                    gridItem = feedToggleWatchlistData.getRemove();
                }

                trackClickAnalytics(gridItem);
                // Because this is chained with transformAsync, the command's future completes only
                // when the watchlist operation's future does.
                return Watchlists.invokeWatchlistOperation(gridItem, null, feedToggleWatchlistData, activityBaseDelegate);
            }
        };

        return Futures.transformAsync(Watchlists.checkIfWatchlistContains(activityBaseDelegate, feedToggleWatchlistData), applyWatchlistOperation);
    }

    @Override
    public <T> void attachViewFactory(ViewFactoryBase<T> viewFactory)
    {
        super.attachViewFactory(viewFactory);
        Watchlists.registerForChanges(viewFactory);
    }

    @Override
    public <T> void detachViewFactory(ViewFactoryBase<T> viewFactory)
    {
        super.detachViewFactory(viewFactory);
        Watchlists.unregisterForChanges(viewFactory);
    }

    /**
     * Sends nothing when the item or its analytics data is null. The breadcrumb map sent is always
     * empty.
     */
    protected void trackClickAnalytics(FeedGridItem gridItem) {
        if (gridItem != null) {
            Logger.Logd(TAG, "trackClickAnalytics: CLICK: " + gridItem.getAnalytics());
            if (gridItem.getAnalytics() != null) {
                HashMap<String, String> breadcrumbMap = new HashMap<String, String>();
                // no need to specify a breadcrumb
                AnalyticsService.getInstance().trackAction(gridItem.getAnalytics(), AnalyticsService.CLICK, breadcrumbMap);
            }
        }
    }
}
