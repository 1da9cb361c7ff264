/*
 * A FeedVideoStream subtype with no added fields or methods.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedOoyalaStream extends FeedVideoStream implements IFeedVideoStream, IFeedAnalyticsItem {

}
