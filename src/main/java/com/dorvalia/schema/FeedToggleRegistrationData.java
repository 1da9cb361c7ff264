/*
 * Pairs two grid items, one for the registered state and one for the unregistered state. The
 * fields are typed FeedGridItem, but the XML annotations build FeedContentGridItem instances when
 * reading, while the setters accept any FeedGridItem.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Data for toggle registration control.
 */
@Root(strict = false)
public class FeedToggleRegistrationData extends ObservableFeedObject implements IFeedToggleRegistrationData {

	/**
	 * @see #"registered"
	 */
	@Element(name = "registered", required = false, type = FeedContentGridItem.class)
	protected FeedGridItem registered;

	/**
	 * @see #"unregistered"
	 */
	@Element(name = "unregistered", required = false, type = FeedContentGridItem.class)
	protected FeedGridItem unregistered;

	/**
	 * Item shown when registered.
	 */
	@Override
	public FeedGridItem getRegistered() {
		return registered;
	}

	/**
	 * @see #"registered"
	 */
	@Override
	public void setRegistered(FeedGridItem value) {
		// A null value is stored like any other when areEqual reports that it differs from the
		// current item.
		if (!areEqual(this.registered, value)) {
			this.registered = value;
			changed();
		}
	}

	/**
	 * Item shown when unregistered.
	 */
	@Override
	public FeedGridItem getUnregistered() {
		return unregistered;
	}

	/**
	 * @see #"unregistered"
	 */
	@Override
	public void setUnregistered(FeedGridItem value) {
		if (!areEqual(this.unregistered, value)) {
			this.unregistered = value;
			changed();
		}
	}
}
