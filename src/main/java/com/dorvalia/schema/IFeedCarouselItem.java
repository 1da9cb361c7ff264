/*
 * Grid parent item contract that adds a read-write FeedWatchlistItemGroup as its watchlist.
 */
package com.dorvalia.schema;

public interface IFeedCarouselItem extends IFeedGridParent, IFeedItem, IFeedIDItem, IFeedThemes, IFeedVisualStatesItem {

  public FeedWatchlistItemGroup getWatchlist();

  public void setWatchlist(FeedWatchlistItemGroup value);

}
