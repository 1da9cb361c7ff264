/*
 * Base for pointer commands that need the pointer's data, of type T, before they act. Both entry
 * points fetch that data through getPointerData and then hand it to the subclass's typed invoke or
 * updateGridItem. Both public overrides are final, so a subclass changes behaviour only through
 * the two abstract methods and by overriding getPointerData.
 */
package com.dorvalia.ratiotv.pointers;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.schema.FeedGridItem;

import java.util.List;

public abstract class DynamicPointerCommand<T> extends PointerCommand {
    @Override
    public final ListenableFuture<?> invoke(final PointerContext pointer, final ActivityBaseDelegate activityBaseDelegate) {
        // If fetching the data fails, the subclass's invoke is never called and the returned
        // future fails.
        return Futures.transformAsync(
                getPointerData(pointer, activityBaseDelegate),
                new AsyncFunction<T, Object>() {
                    @Override
                    public ListenableFuture<Object> apply(T pointerData) throws Exception {
                        // The unchecked cast lets the subclass's ListenableFuture<?> fit the
                        // AsyncFunction<T, Object> return type.
                        return (ListenableFuture<Object>) invoke(pointerData, pointer, activityBaseDelegate);
                    }
                });
    }

    @Override
    public final ListenableFuture<List<FeedGridItem>> updateGridItem(final FeedGridItem item, final PointerActivityDelegate pointerActivityDelegate) {
        // Starts from PointerCommand's default list, which holds only item, and passes it through
        // FutureHelpers.wrap to a function that fetches the data for the item's own pointer and
        // lets the subclass shape the list.
        return FutureHelpers.wrap(
                super.updateGridItem(item, pointerActivityDelegate),
                new AsyncFunction<List<FeedGridItem>, List<FeedGridItem>>() {
                    @Override
                    public ListenableFuture<List<FeedGridItem>> apply(final List<FeedGridItem> items) throws Exception {
                        return Futures.transformAsync(
                                getPointerData(PointerContext.wrap(item.getPointer()), pointerActivityDelegate),
                                new AsyncFunction<T, List<FeedGridItem>>() {
                                    @Override
                                    public ListenableFuture<List<FeedGridItem>> apply(T pointerData) throws Exception {
                                        // The qualified this picks the abstract three-argument
                                        // overload, not this final two-argument method.
                                        return DynamicPointerCommand.this.updateGridItem(pointerData, items, pointerActivityDelegate);
                                    }
                                });
                    }
                });
    }

    /**
     * By default the data comes from PointerParser; a subclass may override this to get T another
     * way.
     */
    protected ListenableFuture<T> getPointerData(PointerContext pointer, ActivityBaseDelegate activityBaseDelegate) {
        return PointerParser.getPointerData(pointer, activityBaseDelegate);
    }

    protected abstract ListenableFuture<?> invoke(T pointerData, PointerContext pointer, ActivityBaseDelegate activityBaseDelegate);

    protected abstract ListenableFuture<List<FeedGridItem>> updateGridItem(T pointerData, List<FeedGridItem> items, PointerActivityDelegate pointerActivityDelegate);
}
