package com.dorvalia.schema;

import java.io.Serializable;

/**
 * Star rating item
 */
public interface IFeedStarRatingItem
        extends Serializable {

    /**
     * Star rating data
     *
     * @return
     */
    public FeedStarRatingData getStarRating();

    /**
     * Star rating data for this item, returned by getStarRating.
     */
    public void setStarRating(FeedStarRatingData starRating);
}
