/*
 * Renders a content item as a single description text view. initializeView finds the text view,
 * and each refresh copies the item's description into it. It returns FutureHelpers.value(null)
 * rather than running the base refresh.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.schema.FeedContent;

public class ContentViewFactory extends ViewFactoryBase<FeedContent> {

    private TextView mDescription;

    @Override
    protected int getViewResourceId() {
        return R.layout.content;
    }

    @Override
    protected void initializeView() {
        mDescription = (TextView)findViewById(R.id.content_description);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedContent content) {
        mDescription.setText(content.getDescription());

        return FutureHelpers.value(null);
    }
}
