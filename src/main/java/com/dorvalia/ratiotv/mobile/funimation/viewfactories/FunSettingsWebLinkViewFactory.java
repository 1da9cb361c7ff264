/*
 * Shows a grid item as a title plus a subtitle that can act as a link. The views are found once in
 * initializeView and filled only from updated items in refreshUpdatedView. Only the subtitle is
 * made clickable, and only when the item has both a subtitle and a pointer.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.ratiotv.viewfactories.GridItemViewFactory;
import com.dorvalia.schema.FeedGridItem;
import com.draratro.funimation.R;

public class FunSettingsWebLinkViewFactory extends GridItemViewFactory<FeedGridItem> {
    private static final String TAG = FunSettingsWebLinkViewFactory.class.getSimpleName();

    protected TextView mTitleTv;
    protected TextView mSubtitleTv;

    @Override
    protected ListenableFuture<?> refreshUpdatedView(FeedGridItem updateGridItem) {
        // A null title or subtitle keeps the text already shown.
        if(updateGridItem.getTitle() != null) {
            mTitleTv.setText(updateGridItem.getTitle());
        }
        if(updateGridItem.getSubtitle() != null) {
            mSubtitleTv.setText(updateGridItem.getSubtitle());
            // A pointer without a subtitle leaves no click target.
            if(updateGridItem.getPointer() != null) {
                mSubtitleTv.setOnClickListener(new GridItemClickListener());
                // The updated item is stored as the subtitle's tag next to its click listener.
                mSubtitleTv.setTag(updateGridItem);
            }
        }
        return FutureHelpers.value(null);
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.settings_web_link_view_factory;
    }

    @Override
    protected void initializeView() {
        mTitleTv = (TextView) findViewById(R.id.title);
        mSubtitleTv = (TextView) findViewById(R.id.subtitle);
    }
}
