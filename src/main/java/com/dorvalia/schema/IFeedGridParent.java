package com.dorvalia.schema;

import java.io.Serializable;
import java.util.List;

/**
 * Grid parent
 */
public interface IFeedGridParent
        extends Serializable {

    /**
     * The grid content
     *
     * @return
     */
    public List<FeedItem> getItems();

    /**
     * Counterpart of getItems for the grid content.
     */
    public void setItems(List<FeedItem> items);
}
