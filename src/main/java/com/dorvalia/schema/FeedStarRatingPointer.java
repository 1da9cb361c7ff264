/*
 * Adds one optional double rating element to a FeedPointer; it defaults to 0.0 when the element is
 * missing.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Pointer to show rating.
 */
@Root(strict = false)
public class FeedStarRatingPointer extends FeedPointer implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedPointer, IFeedAlternates<FeedPointer> {

	/**
	 * @see #"rating"
	 */
	@Element(name = "rating", required = false, type = double.class)
	protected double rating;

	/**
	 * Rating to show.
	 */
	public double getRating() {
		return rating;
	}

	/**
	 * @see #"rating"
	 */
	public void setRating(double value) {
		// A value is stored and changed() is called only when it differs from the current rating.
		if (!areEqual(this.rating, value)) {
			this.rating = value;
			changed();
		}
	}
}
