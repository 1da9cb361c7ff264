/*
 * Hero grid item with its own layout. Below the sw600 width bucket, it hides the description and
 * subtitle after the parent refresh. On wider screens, it sizes the thumbnail from the device's
 * long dimension.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.View;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.schema.FeedContentGridItem;
import com.draratro.funimation.R;

public class FunContentGridItemPlayerLonglistHeroViewFactory extends FunContentGridItemHeroViewFactory
{
    @Override
    protected  int getViewResourceId()
    {
        return R.layout.content_grid_item_player_longlist_hero;
    }

    @Override
    protected ListenableFuture<?> refreshUpdatedView(FeedContentGridItem data)
    {
        ListenableFuture<?> future =  super.refreshUpdatedView(data);

        // Runs after super, so these views stay hidden even if the parent refresh made them
        // visible.
        if(!RatioApplication.isSw600OrLarger()) {
            mDescriptionView.setVisibility(View.GONE);
            mSubtitle.setVisibility(View.GONE);
        }

        return future;
    }

    @Override
    protected int getThumbWidth() {

        // Wide-screen example: a 2560 px long side gives 1280 px, minus the toolbar height in
        // pixels; narrower screens keep the parent's width.
        return RatioApplication.isSw600OrLarger() ? RatioApplication.getDeviceLongPixelDimen()/2 - getResources().getDimensionPixelSize(R.dimen.toolbar_height) : super.getThumbWidth();
    }
}
