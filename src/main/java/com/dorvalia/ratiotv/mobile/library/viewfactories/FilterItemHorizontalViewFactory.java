/*
 * Horizontal variant of the filter item. It swaps in a horizontal layout and the "horizontal"
 * adapter item type. When the user picks a different choice, it refreshes the enclosing data view
 * with the filter's parameter set to the chosen value. If that refresh fails, the selection is put
 * back to the position it held before.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.view.View;
import android.widget.AdapterView;

import com.google.common.base.Objects;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.DataViewUtils;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.viewfactories.FilterItemViewFactory;
import com.dorvalia.schema.FeedFilterChoice;
import com.dorvalia.schema.FeedFilterItem;

import java.util.concurrent.Callable;

public class FilterItemHorizontalViewFactory extends FilterItemViewFactory {
    private static final String TAG = FilterItemHorizontalViewFactory.class.getSimpleName();

    @Override
    protected int getViewResourceId() {
        return R.layout.filter_item_horizontal;
    }

    @Override
    protected void handleSelectionChanged(final View myView, final AdapterView<?> parent, final int position, final int originalPosition) {
        Logger.Logd(TAG, "handleSelectionChanged: " + position + " " + this);

        final String currentValue = getData().getCurrentValue();
        final FeedFilterChoice choice = (FeedFilterChoice) parent.getItemAtPosition(position);
        // Picking the value that is already current starts nothing. Objects.equal also treats two
        // nulls as equal.
        if (!Objects.equal(choice.getValue(), currentValue)) {
            // While mResettingFromError is set, a changed selection starts no refresh.
            if (!mResettingFromError) {
                final PointerParameters args = new PointerParameters();
                // Maps the filter's param name to the chosen value. The host view receives this
                // map as its refresh arguments.
                args.put(getData().getParam(), choice.getValue());

                // Deferred in a Callable so that the parent lookup and the refresh run only when
                // FutureHelpers.wrapWithError invokes it.
                Callable<ListenableFuture<Object>> callRefreshActivity = new Callable<ListenableFuture<Object>>() {
                    @Override
                    public ListenableFuture<Object> call() {
                        // Need to find the parent DataView here, because it contains the pointer
                        DataView hostDataView = DataViewUtils.getParentDataView(getDataView());
                        ListenableFuture<Object> refreshFuture;
                        if (hostDataView != null) {
                            refreshFuture = hostDataView.refresh(args);
                        } else {
                            // With no parent data view there is nothing to refresh. An already
                            // completed future holding null is returned, so the callback sees
                            // success.
                            refreshFuture = FutureHelpers.value((Object) null);
                        }
                        return refreshFuture;
                    }
                };
                FutureCallback<Object> handleFailure = new FutureCallback<Object>() {
                    @Override
                    public void onSuccess(Object v) {
                        // Do nothing
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        e.printStackTrace();
                        // On failure the spinner goes back to originalPosition, the position it
                        // had before this change.
                        resetSelection(parent, originalPosition);
                    }
                };
                Futures.addCallback(FutureHelpers.wrapWithError(callRefreshActivity, getContext()), handleFailure);
            }
        }
    }

    @Override
    protected ManagedViewFactoryAdapter<FeedFilterChoice, FeedFilterItem, FeedFilterItem> createAdapter() {
        // Sets the same "horizontal" item type on the inherited adapter, to match the horizontal
        // layout above.
        return super.createAdapter().setItemType("horizontal");
    }
}
