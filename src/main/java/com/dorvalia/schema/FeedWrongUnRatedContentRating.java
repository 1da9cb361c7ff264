/*
 * Unrated rating subtype with no fields, chosen by the unRated entry in ratingsList.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedWrongUnRatedContentRating extends FeedUnratedContentRating implements IFeedContentRating {

}
