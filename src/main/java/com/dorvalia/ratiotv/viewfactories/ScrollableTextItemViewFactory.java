/*
 * Shows a scrollable text item by putting its content's description into the layout's text view.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.schema.FeedScrollableTextItem;

public class ScrollableTextItemViewFactory extends ViewFactoryBase<FeedScrollableTextItem> {
    private TextView mTextView;

    @Override
    protected int getViewResourceId() {
        return R.layout.scrollable_text;
    }

    @Override
    protected void initializeView() {
        mTextView = (TextView)findViewById(R.id.scrollable_text_text);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedScrollableTextItem object) {
        // With no content, the text view keeps whatever it showed before; the method returns an
        // already completed null future instead of the base class's future.
        if (object.getContent() != null) {
            mTextView.setText(object.getContent().getDescription());
        }

        return FutureHelpers.value(null);
    }
}
