/*
 * Renders a filter choice as one line in a dropdown. The layout's text1 view is found in
 * initializeView, and each refresh sets it to the choice's title before deferring to the base
 * refresh.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.schema.FeedFilterChoice;

public class FilterChoiceDropdownViewFactory extends ViewFactoryBase<FeedFilterChoice> {

    private TextView mTextView;

    @Override
    protected int getViewResourceId() {
        return R.layout.filter_choice_item;
    }

    @Override
    protected void initializeView() {
        mTextView = (TextView)findViewById(android.R.id.text1);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedFilterChoice choice) {
        mTextView.setText(choice.getTitle());

        return super.refreshView(choice);
    }
}
