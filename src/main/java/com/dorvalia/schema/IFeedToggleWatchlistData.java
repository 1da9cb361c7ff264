package com.dorvalia.schema;

import java.io.Serializable;

/**
 * A watchlist API definition for adding and removing content.
 */
public interface IFeedToggleWatchlistData
        extends Serializable {

    /**
     * General URL to a data endpoint to add a content item to the watchlist
     *
     * @return
     */
    public FeedContentGridItem getAdd();

    /**
     * Clear endpoint, a content grid item like add and remove.
     */
    public FeedContentGridItem getClear();

    /**
     * General URL to a data endpoint to get a list of watchlist item content
     *
     * @return
     */
    public FeedPointer getData();

    /**
     * URL to retrieve data about this content
     *
     * @return
     */
    public FeedContentGridItem getGet();

    /**
     * Endpoint for listing items, separate from get, which returns data about one content item.
     */
    public FeedContentGridItem getGetItems();

    /**
     * The name of this watchlist, like watchlist, favorites, recently watched,
     * etc
     *
     * @return
     */
    public String getName();

    /**
     * General URL to a data endpoint to remove a content item from the
     * watchlist
     *
     * @return
     */
    public FeedContentGridItem getRemove();

    public void setAdd(FeedContentGridItem add);

    public void setClear(FeedContentGridItem clear);

    /**
     * Unlike the other endpoints, data is a plain pointer, not a content grid item.
     */
    public void setData(FeedPointer data);

    public void setGet(FeedContentGridItem get);

    public void setGetItems(FeedContentGridItem getItems);

    /**
     * A name such as watchlist or favorites tells lists apart.
     */
    public void setName(String name);

    public void setRemove(FeedContentGridItem remove);
}
