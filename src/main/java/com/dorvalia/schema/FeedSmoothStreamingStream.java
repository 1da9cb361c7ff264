package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Smooth Streaming video stream
 */
@Root(strict = false)
public class FeedSmoothStreamingStream extends FeedUrlBasedVideoStream implements IFeedVideoStream, IFeedAnalyticsItem, IFeedUrlBasedVideoStream {

	/**
	 * @see #"isEvent"
	 */
	@Element(name = "isEvent", required = false, type = boolean.class)
	protected boolean isEvent;

	/**
	 * Whether stream is an event stream or regular media rendition.
	 */
	public boolean getIsEvent() {
		// Returns false when isEvent is absent from the feed. The getter is named getIsEvent, not
		// isEvent.
		return isEvent;
	}

	/**
	 * @see #"isEvent"
	 */
	public void setIsEvent(boolean value) {
		if (!areEqual(this.isEvent, value)) {
			this.isEvent = value;
			changed();
		}
	}
}
