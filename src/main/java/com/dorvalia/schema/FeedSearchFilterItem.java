package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Filter that can show and save a filter input control.
 * It is a superset of the <code>FeedFilterItem</code> data interface.
 */
@Root(strict = false)
public class FeedSearchFilterItem extends FeedFilterItem implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem, IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem, IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedFilterItem, IFeedSearchFilterItem {

	/**
	 * @see #"save"
	 */
	@Element(name = "save", required = false, type = FeedPointer.class)
	protected FeedPointer save;

	/**
	 * @see #"show"
	 */
	@Element(name = "show", required = false, type = boolean.class)
	protected boolean show;

	/**
	 * Pointer for saving this item.
	 */
	@Override
	public FeedPointer getSave() {
		// save is null when its element is absent. Both setters fire changed() only when the value
		// actually differs.
		return save;
	}

	/**
	 * @see #"save"
	 */
	@Override
	public void setSave(FeedPointer value) {
		if (!areEqual(this.save, value)) {
			this.save = value;
			changed();
		}
	}

	/**
	 * Indicates whether to show this search filter.
	 */
	@Override
	public boolean getShow() {
		// With no show element the boolean stays false, so getShow returns false unless the feed
		// sets it to true.
		return show;
	}

	/**
	 * @see #"show"
	 */
	@Override
	public void setShow(boolean value) {
		if (!areEqual(this.show, value)) {
			this.show = value;
			changed();
		}
	}
}
