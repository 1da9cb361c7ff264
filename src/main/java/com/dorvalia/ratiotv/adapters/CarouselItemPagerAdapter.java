/*
 * Pages through a carousel's items in a ViewPager, building each page view with a
 * ManagedViewFactoryAdapter rooted at a FeedCarouselItem. The item list is the carousel's items
 * plus, for a valid watchlist group, the group's inline items, and items without a layout take the
 * carousel's layout. For a watchlist the contents are also requested asynchronously. When they
 * arrive with at least one item, they replace all of the adapter's items, and notifyDataSetChanged
 * then rebuilds every page because getItemPosition returns POSITION_NONE. The adapter's context
 * must be an IPointerActivity for that lookup.
 */
package com.dorvalia.ratiotv.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Function;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.IPointerActivity;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedCarouselItem;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedWatchlistContent;
import com.dorvalia.schema.FeedWatchlistItemGroup;

import java.util.ArrayList;
import java.util.List;

public class CarouselItemPagerAdapter extends PagerAdapter {
    private static final String TAG = CarouselItemPagerAdapter.class.getSimpleName();

    /**
     * The container from the most recent instantiateItem call.
     */
    protected ViewPager mViewPager;
    protected ManagedViewFactoryAdapter<FeedItem, FeedCarouselItem, FeedCarouselItem> mAdapter;
    /**
     * Carousel whose watchlist is loading; set in getList just before addWatchlistItems reads it.
     */
    private FeedCarouselItem mCarouselItem;

    public CarouselItemPagerAdapter(Context context) {
        setupManagedAdapter(context);
    }

    protected void setupManagedAdapter(Context context) {
        mAdapter = new ManagedViewFactoryAdapter<FeedItem, FeedCarouselItem, FeedCarouselItem>(context) {
            @Override
            protected List<FeedItem> getList(FeedCarouselItem feedCarouselItem) {
                // When the carousel has a list, that same list object is extended in place; a null
                // list becomes an empty one, so inline items and layouts can still be added.
                List<FeedItem> items = feedCarouselItem.getItems();
                if (items == null) {
                    items = new ArrayList<FeedItem>();
                }
                if (feedCarouselItem.getWatchlist() != null) {
                    FeedWatchlistItemGroup watchlistItems = feedCarouselItem.getWatchlist();
                    // A group is used only when FeedAlternates.isValid accepts it with a null
                    // second argument.
                    if (FeedAlternates.isValid(watchlistItems, null)) {
                        // The watchlist contents are fetched asynchronously and replace the
                        // adapter's items once they arrive.
                        mCarouselItem = feedCarouselItem;
                        addWatchlistItems(watchlistItems, items);

                        // The watchlist may have inline items as well, so add them to the list.
                        List<FeedItem> groupItems = watchlistItems.getItems();
                        if (groupItems != null) {
                            items.addAll(groupItems);
                        }
                    }
                }

                // Items without their own layout get the carousel's layout
                addDefaultItemLayoutToItems(feedCarouselItem, items);
                return items;
            }
        };
    }

    public void setRoot(FeedCarouselItem data) {
        mAdapter.setItemType("carousel");
        mAdapter.setRoot(data);
    }

    /**
     * Items that already have a layout keep it, and a null list is ignored; the items themselves
     * are changed.
     */
    protected void addDefaultItemLayoutToItems(FeedCarouselItem feedCarouselItem, List<FeedItem> items) {
        if (items != null) {
            for (FeedItem item : items) {
                if (item.getLayout() == null) {
                    item.setLayout(feedCarouselItem.getLayout());
                }
            }
        }
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        Logger.Logd(TAG, "instantiateItem: " + position + " " + container);

        // The container must be a ViewPager, or this cast throws.
        this.mViewPager = (ViewPager) container;
        // A new view is built for every page, with no convertView to reuse.
        View view = mAdapter.getView(position, null, container);
        GridItemClickListener gridItemClickListener = new GridItemClickListener.Complete();
        view.setOnClickListener(gridItemClickListener);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.Logd(TAG, "destroyItem: " + position + " " + object + " " + container);

        // Removes the view that instantiateItem returned, since each page's key object is the view
        // itself.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every live page is destroyed and rebuilt on each notifyDataSetChanged, for example after
     * watchlist items arrive.
     */
    @Override
    public int getItemPosition(Object object) {
        // Do this so this pager adapter can update all it's views when the data set changes
        return POSITION_NONE;
    }

    protected void addWatchlistItems(FeedWatchlistItemGroup alternateWatchlist, final List<FeedItem> items) {
        String watchlistHref = alternateWatchlist.getWatchlist();
        // Captured now so the callback uses this carousel's layout even if mCarouselItem changes
        // before it runs.
        final FeedCarouselItem carouselItem = mCarouselItem;
        // Throws ClassCastException if the adapter's context is not an IPointerActivity.
        ActivityBaseDelegate activityDelegate = ((IPointerActivity) mAdapter.getContext()).getPointerActivityDelegate();
        Watchlists.getWatchlistContent(watchlistHref, activityDelegate, new Function<FeedWatchlistContent, List<FeedItem>>() {
            @Override
            public List<FeedItem> apply(final FeedWatchlistContent feedWatchlistContent) {
                // The Handler binds to the looper of the thread running this callback, so that
                // thread must have one.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<FeedPointer> itemsAsPointers = feedWatchlistContent.getItems();
                        final List<FeedItem> watchlistItems = new ArrayList<FeedItem>();
                        for (FeedPointer pointer : itemsAsPointers) {
                            // Each pointer's value is cast to FeedItem.
                            watchlistItems.add((FeedItem) pointer.getValue());
                        }

                        // Only replace the adapter's items if the watchlist has any
                        if (watchlistItems.size() > 0) {
                            addDefaultItemLayoutToItems(carouselItem, watchlistItems);
                            mAdapter.clear();
                            mAdapter.addAll(watchlistItems);
                        }
                        notifyDataSetChanged();
                    }
                });

                // The items reach the adapter through the posted task, not through this return
                // value.
                return null;
            }
        });
    }
}
