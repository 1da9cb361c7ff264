/*
 * Shows one pivot tab as a text label by setting the item's title on the layout's pivot_text view.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.schema.FeedPageItem;
import com.dorvalia.schema.IFeedTitle;

public class PivotItemViewFactory  extends ViewFactoryBase<FeedPageItem>{
    private TextView mTextView;


    //////
    ////  View Resource
    /////
    @Override
    protected int getViewResourceId() {
        return R.layout.pivot_item;
    }

    //////
    ////  View
    /////
    @Override
    protected void initializeView() {
        mTextView = (TextView)findViewById(R.id.pivot_text);
    }

    //////
    ////  Refresh
    /////
    @Override
    protected ListenableFuture<?> refreshView(FeedPageItem obj) {
        // The item must implement IFeedTitle, or this cast throws ClassCastException.
        mTextView.setText(((IFeedTitle)obj).getTitle());
        return super.refreshView(obj);
    }

}
