/*
 * Base for watchlist commands that controls where their data comes from. With a watchlist name, it
 * loads that watchlist from Watchlists. Without one, it combines the pointer's usual data from the
 * superclass with the global watchlist.
 */
package com.dorvalia.ratiotv.pointers;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedToggleWatchlistData;

public abstract class WatchlistPointerCommand extends DynamicPointerCommand<FeedToggleWatchlistData>
{

    @Override
    protected ListenableFuture<FeedToggleWatchlistData> getPointerData(final PointerContext context, final ActivityBaseDelegate activityBaseDelegate)
    {
        String watchlistName = getWatchlistName(context);
        return (watchlistName != null) ? Watchlists.getWatchlist(watchlistName, activityBaseDelegate) : Watchlists.combineWithGlobalWatchlist(super.getPointerData(context, activityBaseDelegate), activityBaseDelegate);
    }

    /**
     * @return The watchlist to toggle or null to use the global watchlist
     */
    protected String getWatchlistName(PointerContext context)
    {
        // The default null sends every subclass down the global-watchlist path unless it overrides
        // this method to name a list.
        return null;
    }
}
