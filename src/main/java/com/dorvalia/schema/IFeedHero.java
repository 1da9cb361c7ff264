package com.dorvalia.schema;

import java.io.Serializable;

/**
 * Hero item and layout
 */
public interface IFeedHero
        extends Serializable {

    /**
     * The item
     *
     * @return
     */
    public FeedItem getItem();

    /**
     * Counterpart of getItem; sets the representative hero item.
     */
    public void setItem(FeedItem item);
}
