/*
 * A FeedContentRating subtype with no added fields or behavior.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedMovieContentRating extends FeedContentRating implements IFeedContentRating {

}
