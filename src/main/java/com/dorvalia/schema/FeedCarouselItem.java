/*
 * Carousel item read from XML that holds a mixed list of grid entries and an optional watchlist
 * group, both with change-guarded setters.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedCarouselItem extends FeedItem
    implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem, IFeedThemes, IFeedStyleIds, IFeedCarouselItem, IFeedGridParent
{
    /**
     * Inline union: ad, page, button and item children sit directly inside the carousel element.
     * They become FeedAdGridItem, FeedPageGridItem, FeedActionGridItem and FeedContentGridItem,
     * all kept in one list typed FeedItem.
     */
    @ElementListUnion(
    {
        @ElementList(entry="ad", inline=true, required=false, type=FeedAdGridItem.class),
        @ElementList(entry="page", inline=true, required=false, type=FeedPageGridItem.class),
        @ElementList(entry="button", inline=true, required=false, type=FeedActionGridItem.class),
        @ElementList(entry="item", inline=true, required=false, type=FeedContentGridItem.class),
    })
    protected java.util.List<FeedItem> items;

    @Override
    public java.util.List<FeedItem> getItems()
    {
        return items;
    }

    @Override
    public void setItems(java.util.List<FeedItem> value)
    {
        // Stores the given list reference as is, so later edits made through that list do not call
        // changed().
        if (!areEqual(items, value))
        {
            items = value;
            changed();
        }
    }

    @Element(name="watchlist", required=false, type=FeedWatchlistItemGroup.class)
    protected FeedWatchlistItemGroup watchlist;

    @Override
    public FeedWatchlistItemGroup getWatchlist()
    {
        return watchlist;
    }

    @Override
    public void setWatchlist(FeedWatchlistItemGroup value)
    {
        if (!areEqual(watchlist, value))
        {
            watchlist = value;
            changed();
        }
    }
}
