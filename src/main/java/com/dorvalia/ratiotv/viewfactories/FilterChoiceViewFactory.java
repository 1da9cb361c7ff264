/*
 * Shows a filter and one of its choices as two lines: the filter's title on the first and the
 * choice's title on the second. setFilter must be called before any refresh, because refreshView
 * reads the filter without a null check.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.schema.FeedFilterChoice;
import com.dorvalia.schema.FeedFilterItem;

public class FilterChoiceViewFactory extends ViewFactoryBase<FeedFilterChoice> {

    protected FeedFilterItem mFilter;
    protected TextView mTextView1;
    protected TextView mTextView2;

    @Override
    protected int getViewResourceId() {
        return R.layout.filter_choice;
    }

    public void setFilter(FeedFilterItem value) {
        mFilter = value;
    }

    @Override
    protected void initializeView() {
        mTextView1 = (TextView)findViewById(android.R.id.text1);
        mTextView2 = (TextView)findViewById(android.R.id.text2);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedFilterChoice choice) {
        mTextView1.setText(mFilter.getTitle());

        // The choice line is filled only when the filter has a parameter. Otherwise text2 keeps
        // its previous or layout text.
        if (mFilter.getParam() != null) {
            mTextView2.setText(choice.getTitle());
        }

        return super.refreshView(choice);
    }
}
