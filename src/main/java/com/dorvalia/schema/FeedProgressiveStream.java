package com.dorvalia.schema;

import org.simpleframework.xml.Root;

/**
 * Progressive video stream
 */
@Root(strict = false)
public class FeedProgressiveStream extends FeedUrlBasedVideoStream implements IFeedVideoStream, IFeedAnalyticsItem, IFeedUrlBasedVideoStream {
}
