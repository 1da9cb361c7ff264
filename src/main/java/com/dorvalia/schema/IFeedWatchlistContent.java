/*
 * Holds watchlist entries as a serializable list of pointers to data sources.
 */
package com.dorvalia.schema;

import java.io.Serializable;
import java.util.List;

/**
 * Unordered watchlist content
 */
public interface IFeedWatchlistContent
        extends Serializable {

    /**
     * Items
     *
     * @return
     */
    public List<FeedPointer> getItems();

    public void setItems(List<FeedPointer> items);
}
