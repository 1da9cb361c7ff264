/*
 * Plan carousel with its own layout and pager adapter. The base page-selection handling runs only
 * on screens narrower than 600dp and is skipped on larger ones. When the adapter's data changes,
 * the current page is selected again, the loading spinner is hidden and the pager is shown.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.database.DataSetObserver;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.mobile.funimation.adapters.FunCarouselItemPageAdapter;
import com.dorvalia.ratiotv.viewfactories.CarouselItemViewFactory;
import com.dorvalia.schema.FeedCarouselItem;
import com.draratro.funimation.R;

public class FunPlanCarouselItemViewFactory extends CarouselItemViewFactory {

    @Override
    protected int getViewResourceId() {
        return R.layout.plan_carousel_view_factory;
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedCarouselItem data) {
        return(super.refreshView(data));
    }


    @Override
    public void onPageSelected(int position) {
        if (!RatioTVApplication.isSw600OrLarger()) {
            super.onPageSelected(position);
        }
    }

    @Override
    protected void setupAdapters(final FeedCarouselItem data) {
        mPagerAdapter = new FunCarouselItemPageAdapter(getContext());
        mPagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // This goes through the override above, so on 600dp-or-larger screens this step
                // does nothing.
                onPageSelected(mViewPager.getCurrentItem());
                showLoadingSpinner(false);
                showViewPager(true);
            }
        });

    }



}
