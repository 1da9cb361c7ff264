package com.dorvalia.schema;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Item representing a scheduled advertisement.
 */
@Root(strict = false)
public class FeedScheduledAdvertisement extends FeedAdvertisementSchedule implements IFeedAdvertisementSchedule, IFeedAnalyticsItem, IFeedScheduledAdvertisement {

	/**
	 * @see #"frequency"
	 */
	@Element(name = "frequency", required = false, type = int.class)
	protected int frequency;

	/**
	 * @see #"vast"
	 */
	@Element(name = "vast", required = false, type = FeedVastAdvertisement.class)
	protected FeedAdvertisement item;

	/**
	 * @see #"time"
	 */
	@Attribute(name = "time", required = false)
	protected String time;

	/**
	 * Frequency of the advertisement.
	 */
	@Override
	public int getFrequency() {
		// A missing frequency element leaves the int at 0, so that case cannot be told apart from
		// an explicit zero.
		return frequency;
	}

	/**
	 * @see #"frequency"
	 */
	@Override
	public void setFrequency(int value) {
		if (!areEqual(this.frequency, value)) {
			this.frequency = value;
			changed();
		}
	}

	/**
	 * Scheduled advertisement, read from the "vast" element.
	 */
	@Override
	public FeedAdvertisement getItem() {
		// The field is typed FeedAdvertisement, but parsing reads the "vast" element as
		// FeedVastAdvertisement. A parsed item is therefore always that subclass.
		return item;
	}

	/**
	 * @see #"vast"
	 */
	@Override
	public void setItem(FeedAdvertisement value) {
		if (!areEqual(this.item, value)) {
			this.item = value;
			changed();
		}
	}

	/**
	 * Time to display.
	 */
	@Override
	public String getTime() {
		// time is kept as the raw attribute string, and no parsing happens here.
		return time;
	}

	/**
	 * @see #"time"
	 */
	@Override
	public void setTime(String value) {
		if (!areEqual(this.time, value)) {
			this.time = value;
			changed();
		}
	}
}
