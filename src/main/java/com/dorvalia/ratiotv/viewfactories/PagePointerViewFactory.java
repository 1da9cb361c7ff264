/*
 * Shows the content a FeedPointer leads to inside a nested DataView. Both refreshView overloads
 * load data through PointerParser.getPointerData, from a plain pointer or from a PointerContext
 * carrying parameters. When the data future completes, they set the result on mMainContent with
 * this factory's type. refresh(args) is delegated to the nested view.
 */
package com.dorvalia.ratiotv.viewfactories;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.schema.FeedPointer;

public class PagePointerViewFactory extends ViewFactoryBase<FeedPointer> {
    protected DataView mMainContent;

    @Override
    protected int getViewResourceId() {
        return R.layout.page_pointer_fragment;
    }

    @Override
    protected void initializeView() {
        // Set up only once. The nested view shares the enclosing DataView's data-set listener, so
        // its data events reach the same listener.
        if (mMainContent == null) {
            mMainContent = (DataView) getView();
            mMainContent.setDataSetListener(getDataView().getDataSetListener());
        }
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedPointer data) {
        Function applyMainContentData = new Function() {
            @Override
            public Object apply(Object value) {
                // Runs only when the data future succeeds; a failure passes through without
                // calling setData.
                mMainContent.setData(value, getType(), null);
                return null;
            }
        };
        return Futures.transform(PointerParser.getPointerData(data, getPointerActivityDelegate()), applyMainContentData);
    }

    @Override
    public ListenableFuture refresh(PointerParameters args) {
        return mMainContent.refresh(args);
    }

    public ListenableFuture<?> refreshView(PointerContext pointerContext) {
        Function applyMainContentData = new Function() {
            @Override
            public Object apply(Object value) {
                mMainContent.setData(value, getType(), null);
                return null;
            }
        };
        return Futures.transform(PointerParser.getPointerData(pointerContext, getPointerActivityDelegate()), applyMainContentData);
    }
}
