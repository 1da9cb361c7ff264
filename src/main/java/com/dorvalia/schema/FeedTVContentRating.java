package com.dorvalia.schema;

import org.simpleframework.xml.Root;

/**
 * TV content rating.
 */
@Root(strict = false)
public class FeedTVContentRating extends FeedContentRating implements IFeedContentRating {
}
