package com.dorvalia.schema;

import java.io.Serializable;
import java.util.List;

/**
 * The ratings of content rated by various organizations or users.
 */
public interface IFeedRatedContentItem
        extends Serializable {

    /**
     * The content rating as determined by the content owner.
     *
     * @return
     */
    public List<FeedContentRating> getRatings();

    /**
     * Several ratings may apply, one per rating organization or user.
     */
    public void setRatings(List<FeedContentRating> ratings);
}
