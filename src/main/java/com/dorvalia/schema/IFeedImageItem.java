package com.dorvalia.schema;

import java.io.Serializable;

/**
 * Item that includes an image
 */
public interface IFeedImageItem
        extends Serializable {

    /**
     * Image data
     *
     * @return
     */
    public FeedImage getThumbnail();

    /**
     * Sets the image data returned by getThumbnail for this item.
     */
    public void setThumbnail(FeedImage thumbnail);
}
