/*
 * Binds one action row of a grid: a thumbnail, a title and a click listener built from the
 * DataView parameters. The thumbnail depends on the pointer target. Share uses a fixed drawable,
 * togglewatchlist asks the watchlist asynchronously and switches between the enabled and disabled
 * favorite drawables, and any other target loads the item's thumbnail image. The favorite state is
 * kept in mIsFavorite and pushed to each IFavorite view registered through addOtherFavoriteView,
 * so those controls follow this row.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.interfaces.IFavorite;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.viewfactories.GridItemViewFactory;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedActionGridItem;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedToggleWatchlistData;

import java.util.ArrayList;
import java.util.List;

public class MobileActionGridItemViewFactory extends GridItemViewFactory<FeedGridItem>
{
    private final static String TAG = MobileActionGridItemViewFactory.class.getSimpleName();

    protected ImageView mThumb;
    protected TextView mTitle;
    protected GridItemClickListener mGridItemClickListener;
    protected View mDivider;
    /**
     * Extra views that mirror this row's favorite state; addOtherFavoriteView fills the list
     * without duplicates.
     */
    protected List<IFavorite> mOtherFavoriteViews;
    /**
     * Result of the last watchlist check; false until a check completes.
     */
    protected boolean mIsFavorite;

    @Override
    protected int getViewResourceId()
    {
        return R.layout.action_grid_item;
    }

    @Override
    protected void initializeView()
    {
        mThumb = (ImageView) findViewById(R.id.thumb);
        mTitle = (TextView) findViewById(R.id.title);
        mDivider = findViewById(R.id.divider);

        mOtherFavoriteViews = new ArrayList<IFavorite>();

        mGridItemClickListener = new GridItemClickListener();
        mGridItemClickListener.setParameters(getDataView().getParameters());
        getView().setOnClickListener(mGridItemClickListener);
    }

    @Override
    protected ListenableFuture<?> refreshUpdatedView(FeedGridItem data)
    {
        // Only a FeedActionGridItem sets the thumbnail and title; any other item only has its
        // divider hidden.
        if (data instanceof FeedActionGridItem)
        {
            FeedActionGridItem feedActionGridItem = (FeedActionGridItem) data;
            if (data.getPointer() != null && data.getPointer().getTarget() != null)
            {
                if (data.getPointer().getTarget().equals("share"))
                {
                    mThumb.setImageResource(R.drawable.selector_share);
                } else if (data.getPointer().getTarget().equals("togglewatchlist"))
                {
                    // A togglewatchlist pointer whose value is not FeedToggleWatchlistData leaves
                    // the thumbnail unchanged.
                    if (data.getPointer().getValue() instanceof FeedToggleWatchlistData)
                    {
                        FeedToggleWatchlistData feedToggleWatchlistData = (FeedToggleWatchlistData) data.getPointer().getValue();
                        updateFavorite(feedToggleWatchlistData, getPointerActivityDelegate());
                    }
                } else
                {
                    String url = FeedImages.getUrl(feedActionGridItem.getThumbnail());
                    ImageLoaderHelper.displayImage(url, mThumb);
                }
            } else
            {
                // With no pointer or no target, the thumbnail image loads the same way as in the
                // default case.
                String url = FeedImages.getUrl(feedActionGridItem.getThumbnail());
                ImageLoaderHelper.displayImage(url, mThumb);
            }
            mTitle.setText(feedActionGridItem.getTitle());
        }
        // Every refresh hides the divider; only a call to showDivider(true) shows it.
        showDivider(false);

        return FutureHelpers.value(null);
    }

    private boolean isLastInList()
    {
        ViewParent parent = getView().getParent();
        boolean ret = false;
        if (parent != null && parent.getParent() instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) parent.getParent();
            int count = viewGroup.getChildCount();
            View lastView = viewGroup.getChildAt(count - 1);
            if (parent == lastView)
            {
                ret = true;
            }
        }
        return ret;
    }

    protected void showDivider(boolean isOptions)
    {
        if (isOptions)
        {
            mDivider.setVisibility(View.VISIBLE);
        } else
        {
            mDivider.setVisibility(View.GONE);
        }
    }

    public GridItemClickListener getGridItemClickListener()
    {
        return mGridItemClickListener;
    }

    /**
     * Completes when the watchlist check resolves. A non-null pointer means the item is in the
     * watchlist and a null one means it is not; the thumbnail, mIsFavorite and the registered
     * views are updated to match. The returned future's value is always null.
     */
    protected ListenableFuture<Object> updateFavorite(FeedToggleWatchlistData feedToggleWatchlistData, PointerActivityDelegate activityDelegate)
    {
        Logger.Logd(TAG, "updateFavorite");
        Function<FeedPointer, Object> applyItems = new Function<FeedPointer, Object>()
        {
            @Override
            public Object apply(FeedPointer favoriteExists)
            {
                if (favoriteExists != null)
                {
                    mThumb.setImageResource(R.drawable.selector_favorite_enabled);
                    mIsFavorite = true;
                } else
                {
                    mThumb.setImageResource(R.drawable.selector_favorite_disabled);
                    mIsFavorite = false;
                }
                updateOtherFavoriteViews(mIsFavorite);
                return null;
            }
        };
        return Futures.transform(Watchlists.checkIfWatchlistContains(activityDelegate, feedToggleWatchlistData), applyItems);
    }

    /**
     * Registers a view once and syncs it at once with the current state. A view added before the
     * check finishes first shows not favorited and is updated when the check resolves.
     */
    public void addOtherFavoriteView(IFavorite favoriteView)
    {
        if (!mOtherFavoriteViews.contains(favoriteView))
        {
            mOtherFavoriteViews.add(favoriteView);
        }
        updateOtherFavoriteViews(mIsFavorite);
    }

    protected void updateOtherFavoriteViews(boolean isFavorite)
    {
        for (IFavorite favoriteView : mOtherFavoriteViews)
        {
            favoriteView.setIsFavorited(isFavorite);
        }
    }
}
