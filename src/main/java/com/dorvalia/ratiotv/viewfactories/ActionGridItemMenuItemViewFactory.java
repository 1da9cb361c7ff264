/*
 * Fills a menu-style action button from a grid item: initializeView looks the button up in the
 * inflated layout, and each refresh parses the item's title as HTML and sets it as the button
 * text.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.text.Html;
import android.widget.Button;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.schema.FeedGridItem;

public class ActionGridItemMenuItemViewFactory extends GridItemViewFactory<FeedGridItem> {

    private Button mButton;

    @Override
    protected int getViewResourceId() {
        return R.layout.action_grid_item_menu_item;
    }

    @Override
    protected void initializeView() {
        mButton = (Button)findViewById(R.id.action_grid_item_menu_item);
    }

    @Override
    protected ListenableFuture<?> refreshUpdatedView(FeedGridItem gridItem) {
        // A null title skips the update, so the button keeps whatever text it showed before.
        if (gridItem.getTitle() != null) {
            mButton.setText(Html.fromHtml(gridItem.getTitle()));
        }

        return FutureHelpers.value(null);
    }
}
