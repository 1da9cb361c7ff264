/*
 * Adds a rating, a maximum rating and a user-rating filter item to the watchlist endpoint contract
 * that it extends.
 */
package com.dorvalia.schema;

/**
 * Star rating extension
 */
public interface IFeedStarRatingData
        extends IFeedToggleWatchlistData {

    public double getMaxRating();

    public double getRating();

    public FeedFilterItem getUserRating();

    public void setMaxRating(double maxRating);

    public void setRating(double rating);

    public void setUserRating(FeedFilterItem userRating);
}
