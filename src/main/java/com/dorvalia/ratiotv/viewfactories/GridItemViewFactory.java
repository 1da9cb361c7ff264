/*
 * Base for grid items that refresh by fetching updated items through PointerParser.updateGridItem
 * and then passing each one to the subclass's refreshUpdatedView, combining the results into one
 * future. Only one update runs at a time: mUpdating is the pending future, and it is handed back
 * to callers while it is unfinished. That future is cancelled when update or attach arrives with
 * data other than mPreviousItem. attach and detach register and unregister this factory with the
 * PointerCommand for the item's alternate pointer.
 */
package com.dorvalia.ratiotv.viewfactories;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.pointers.PointerCommand;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedPointer;

import java.util.List;
import java.util.Observable;

public abstract class GridItemViewFactory<T extends FeedGridItem> extends ViewFactoryBase<T> {
    private static final String TAG = GridItemViewFactory.class.getSimpleName();
    /**
     * Pending refresh future; it counts as running until isDone.
     */
    private ListenableFuture mUpdating;
    /**
     * The data the pending refresh was started for, compared by identity in abortUpdating.
     */
    private FeedGridItem mPreviousItem;

    abstract protected ListenableFuture<?> refreshUpdatedView(T item);

    @Override
    public ListenableFuture<?> refreshView(final T data) {
        // A call made during a running refresh gets the same future and ignores its own data.
        if (isUpdating()) {
            return mUpdating;
        } else {
            mPreviousItem = (FeedGridItem) data;
            AsyncFunction applyRefreshItems = new AsyncFunction() {
                @Override
                public ListenableFuture apply(Object item) {
                    List<FeedGridItem> items = (List<FeedGridItem>) item;
                    Function<FeedGridItem, ListenableFuture<Object>> applyRefreshView = new Function<FeedGridItem, ListenableFuture<Object>>() {
                        @Override
                        public ListenableFuture<Object> apply(FeedGridItem feedGridItem) {
                            ListenableFuture refreshUpdatedView = refreshUpdatedView((T) feedGridItem);
                            return refreshUpdatedView;
                        }
                    };
                    // The combined future fails if any single item refresh fails, and its results
                    // follow the order of the items.
                    return Futures.allAsList(Lists.transform(items, applyRefreshView));
                }
            };
            mUpdating = Futures.transformAsync(PointerParser.updateGridItem(data, getPointerActivityDelegate()), applyRefreshItems);
            return mUpdating;
        }
    }

    @Override
    protected void detach() {
        // When there is no alternate pointer, nothing is unregistered.
        FeedPointer pointer = (FeedPointer) FeedAlternates.FindAlternate(getData().getPointer());
        if (pointer != null) {
            PointerCommand command = PointerParser.getPointerCommand(pointer);
            command.detachViewFactory(this);
        }
        super.detach();
    }

    @Override
    public void update(Observable observable, Object data) {
        abortUpdating(data);
        super.update(observable, data);
    }

    public void abortUpdating(Object data) {
        // Only a different object cancels the refresh. The same instance arriving again lets it
        // finish.
        if (isUpdating() && !(mPreviousItem == data))
            mUpdating.cancel(true);
    }

    @Override
    protected ListenableFuture<?> attach() {
        abortUpdating(getData());
        FeedPointer pointer = (FeedPointer) FeedAlternates.FindAlternate(getData().getPointer());
        if (pointer != null) {
            PointerCommand command = PointerParser.getPointerCommand(pointer);
            command.attachViewFactory(this);
        }
        return super.attach();
    }

    private boolean isUpdating() {
        return (mUpdating != null && !(mUpdating.isDone()));
    }
}
