/*
 * Shows a carousel item as a swipeable pager with a page indicator. refreshView builds a fresh
 * pager adapter, sizes the pager from an optional layout alternate, hands the item to the adapter
 * and resets the indicator to page 0. When the item has a watchlist, the factory registers for its
 * changes and shows a spinner in place of the pager. When the adapter later reports changed data,
 * its observer resyncs the indicator and swaps the spinner back for the pager. The factory is also
 * the pager's page-change listener, so the indicator follows the selected page.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.adapters.CarouselItemPagerAdapter;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.ratiotv.views.ViewPagerIndicator;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedCarouselItem;
import com.dorvalia.schema.FeedItemLayoutAlternate;

public class CarouselItemViewFactory extends ViewFactoryBase<FeedCarouselItem> implements ViewPager.OnPageChangeListener {

    private static final String TAG = CarouselItemViewFactory.class.getSimpleName();

    protected ViewPager mViewPager;
    protected View mLoadingSpinner;
    protected ViewPagerIndicator mPagerIndicator;
    protected CarouselItemPagerAdapter mPagerAdapter;

    @Override
    protected int getViewResourceId() {
        return R.layout.carousel_item_view_factory;
    }

    @Override
    protected void initializeView() {
        Logger.Logd(TAG, "initializeView");
        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        mPagerIndicator = (ViewPagerIndicator)findViewById(R.id.view_pager_indicator);
        mLoadingSpinner = findViewById(R.id.loading_spinner);

        // Page selections call onPageSelected below, which keeps the indicator's count and
        // position in step with the pager.
        mViewPager.addOnPageChangeListener(this);

        mPagerIndicator.setSelectedDrawable(getResources().getDrawable(R.drawable.pagination_selected_icon));
        mPagerIndicator.setUnselectedDrawable(getResources().getDrawable(R.drawable.pagination_unselected_icon));
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedCarouselItem root) {
        Logger.Logd(TAG, "refreshView: " + root);

        if (root.getWatchlist() != null) {
            Watchlists.registerForChangesForWatchlist(root.getWatchlist().getWatchlist(), this);

            showLoadingSpinner(true);
            showViewPager(false);
        }

        // A new adapter and data-set observer are created on every refresh. The adapter must exist
        // before setRoot and the onPageSelected call below, which reads its page count.
        setupAdapters(root);

        setHeight(root);

        mPagerAdapter.setRoot(root);
        mViewPager.setAdapter(mPagerAdapter);
        // Seeds the indicator with the new adapter's page count and position 0 for this root.
        onPageSelected(0);

        mPagerIndicator.requestFocus();

        return super.refreshView(root);
    }

    protected void setupAdapters(FeedCarouselItem root) {
        mPagerAdapter = new CarouselItemPagerAdapter(getContext());
        mPagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                // Reset the pager
                onPageSelected(mViewPager.getCurrentItem());

                showLoadingSpinner(false);
                showViewPager(true);
            }
        });
    }

    protected void setHeight(FeedCarouselItem root) {
        // Looks up a layout alternate with a null name and null criteria. Its height is multiplied
        // by the display's scaledDensity: a height of 200 with scaledDensity 2.0 becomes 400
        // pixels, truncated to an int.
        FeedItemLayoutAlternate altLayout = (FeedItemLayoutAlternate)FeedAlternates.FindAlternate(root.getLayout(), (String)null, null);

        // Find the height if there is an alternate to use
        if (altLayout != null) {
            double height = altLayout.getHeight();

            // A height of zero or less falls through to the default dimension, as does a missing
            // alternate.
            if (height > 0) {
                double scale = getResources().getDisplayMetrics().scaledDensity;
                height *= scale;

                ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
                // The existing LayoutParams object is changed in place rather than replaced, so
                // the new height applies when the pager is next laid out.
                params.height = (int)height;
                return;
            }
        }

        // By default set the height to the default
        setDefaultHeight();
    }

    protected void setDefaultHeight() {
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = (int)getResources().getDimension(R.dimen.carousel_item_default_height);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The count is re-read on each call because the adapter's page count can change once data
        // arrives; the data-set observer calls this method too.
        mPagerIndicator.setCount(mPagerAdapter.getCount());
        mPagerIndicator.setPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected void showViewPager(boolean visible) {
        if (visible) {
            mViewPager.setVisibility(View.VISIBLE);
        }
        else {
            mViewPager.setVisibility(View.INVISIBLE);
        }
    }

    protected void showLoadingSpinner(boolean visible) {
        if (visible) {
            mLoadingSpinner.setVisibility(View.VISIBLE);
        }
        else {
            // The spinner uses GONE and frees its space, while the pager uses INVISIBLE and keeps
            // its laid-out size during loading.
            mLoadingSpinner.setVisibility(View.GONE);
        }
    }
}
