/*
 * Extends the watchlist toggle data with a numeric maxRating and rating and a userRating filter
 * item, all optional XML elements. When a numeric element is absent, its double field stays at
 * 0.0, which cannot be told apart from an explicit zero.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Data for star rating.
 */
@Root(strict = false)
public class FeedStarRatingData extends FeedToggleWatchlistData implements IFeedToggleWatchlistData, IFeedTitle, IFeedStarRatingData {

	/**
	 * @see #"maxRating"
	 */
	@Element(name = "maxRating", required = false, type = double.class)
	protected double maxRating;

	/**
	 * @see #"rating"
	 */
	@Element(name = "rating", required = false, type = double.class)
	protected double rating;

	/**
	 * @see #"userRating"
	 */
	@Element(name = "userRating", required = false, type = FeedFilterItem.class)
	protected FeedFilterItem userRating;

	/**
	 * Maximum rating.
	 */
	@Override
	public double getMaxRating() {
		// Nothing ties rating to maxRating: a feed giving rating 7 with maxRating 5 is kept
		// exactly as given.
		return maxRating;
	}

	/**
	 * @see #"maxRating"
	 */
	@Override
	public void setMaxRating(double value) {
		// Here areEqual receives the double values, and assigning the same number again skips
		// changed().
		if (!areEqual(this.maxRating, value)) {
			this.maxRating = value;
			changed();
		}
	}

	/**
	 * Star rating.
	 */
	@Override
	public double getRating() {
		return rating;
	}

	/**
	 * @see #"rating"
	 */
	@Override
	public void setRating(double value) {
		if (!areEqual(this.rating, value)) {
			this.rating = value;
			changed();
		}
	}

	/**
	 * Filter item for entry.
	 */
	@Override
	public FeedFilterItem getUserRating() {
		// Null when no userRating element was read.
		return userRating;
	}

	/**
	 * @see #"userRating"
	 */
	@Override
	public void setUserRating(FeedFilterItem value) {
		if (!areEqual(this.userRating, value)) {
			this.userRating = value;
			changed();
		}
	}
}
