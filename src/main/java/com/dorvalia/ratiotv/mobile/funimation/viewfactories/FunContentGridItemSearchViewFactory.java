/*
 * Shows a search result grid item as a single title line; refresh only sets or clears the text and
 * returns a future for a null value.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.viewfactories.GridItemViewFactory;
import com.dorvalia.schema.FeedContentGridItem;
import com.draratro.funimation.R;

public class FunContentGridItemSearchViewFactory extends GridItemViewFactory<FeedContentGridItem>
{
    protected TextView mTitle;

    @Override
    protected int getViewResourceId() {
        return R.layout.content_grid_item_search;
    }

    @Override
    protected void initializeView()
    {
        // Cast to TextView without a null check, so the layout must contain R.id.title, because
        // refreshUpdatedView dereferences it unconditionally.
        mTitle = (TextView) findViewById(R.id.title);
    }

    @Override
    protected ListenableFuture<?> refreshUpdatedView(FeedContentGridItem updateGridItem)
    {
        // A null title clears the previous text, so a reused view never shows an earlier item's
        // title.
        if(updateGridItem.getTitle() != null) {
            mTitle.setText(updateGridItem.getTitle());
        } else {
            mTitle.setText(null);
        }

        return FutureHelpers.<FeedContentGridItem>value(null);
    }
}
