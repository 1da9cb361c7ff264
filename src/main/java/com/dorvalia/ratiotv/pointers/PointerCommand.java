/*
 * Base for all pointer commands. Subclasses implement invoke to act on a pointer. By default a
 * grid item is shown as a one-item list of itself, and the hooks for attaching and detaching a
 * view factory do nothing unless overridden.
 */
package com.dorvalia.ratiotv.pointers;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.viewfactories.ViewFactoryBase;
import com.dorvalia.schema.FeedGridItem;

import java.util.List;

public abstract class PointerCommand {
    public ListenableFuture<List<FeedGridItem>> updateGridItem(FeedGridItem item, PointerActivityDelegate pointerActivityDelegate) {
        // Lists.newArrayList gives a mutable ArrayList, so later steps may add items to this list.
        List<FeedGridItem> items = Lists.newArrayList(item);
        return FutureHelpers.value(items);
    }

    public abstract <T> ListenableFuture<? extends T> invoke(PointerContext pointer, ActivityBaseDelegate activityBaseDelegate);

    public <T> void attachViewFactory(ViewFactoryBase<T> viewFactory) {

    }

    public <T> void detachViewFactory(ViewFactoryBase<T> viewFactory) {

    }
}
