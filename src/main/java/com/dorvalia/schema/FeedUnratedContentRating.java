package com.dorvalia.schema;

import org.simpleframework.xml.Root;

/**
 * Unrated content rating.
 */
@Root(strict = false)
public class FeedUnratedContentRating extends FeedContentRating implements IFeedContentRating {
}
