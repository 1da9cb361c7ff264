/*
 * Grid-item view using the schedule-button layout. It adds a title text, which is filled in before
 * the base class updates the rest of the item.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.View;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.mobile.library.viewfactories.MobileActionGridItemViewFactory;
import com.dorvalia.schema.FeedGridItem;
import com.draratro.funimation.R;

public class FunActionGridItemScheduleBtnViewFactory extends MobileActionGridItemViewFactory {
    private TextView mTitle;

    @Override
    protected int getViewResourceId() {
        return R.layout.schedule_button_content_grid_item;
    }

    @Override
    protected void initializeView() {
        // The title is looked up before the base setup runs, and it may be null if the layout
        // lacks it.
        mTitle = (TextView) findViewById(R.id.title);
        super.initializeView();
    }

    @Override
    protected ListenableFuture<?> refreshUpdatedView(FeedGridItem feedGridItem) {
        refreshTitles(feedGridItem);
        return super.refreshUpdatedView(feedGridItem);
    }

    private void refreshTitles(FeedGridItem feedGridItem) {
        // *** Set title
        if ((mTitle != null) && (feedGridItem.getTitle() != null)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(feedGridItem.getTitle());
        }
    }
}
