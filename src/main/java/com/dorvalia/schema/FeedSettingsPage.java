package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/**
 * Page for settings
 */
@Root(strict = false)
public class FeedSettingsPage extends FeedFlexGridPage implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedGridLayoutParent, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedAnalyticsItem, IFeedAlternates<FeedPointer>, IFeedHeroParent, IFeedLegendItem, IFeedGroupedGridParent, IFeedFlexGridPage, IFeedSettingsPage {

	/**
	 * @see #"defaultIcon"
	 */
	@Element(name = "defaultIcon", required = false, type = String.class)
	protected String defaultIcon;

	/**
	 * @see #"focusedIcon"
	 */
	@Element(name = "focusedIcon", required = false, type = String.class)
	protected String focusedIcon;

	/**
	 * @see #"items"
	 */
	@ElementListUnion({
		// The entry name picks the class. An "item" element becomes FeedContentGridItem, "text"
		// becomes FeedScrollableTextItem, and so on. Entries are inline with no wrapper element,
		// and all land in one list in document order.
		@ElementList(entry = "item", inline = true, required = false, type = FeedContentGridItem.class),
		@ElementList(entry = "text", inline = true, required = false, type = FeedScrollableTextItem.class),
		@ElementList(entry = "carousel", inline = true, required = false, type = FeedCarouselItem.class),
		@ElementList(entry = "button", inline = true, required = false, type = FeedActionGridItem.class),
		@ElementList(entry = "kinectTuner", inline = true, required = false, type = FeedKinectTunerItem.class),
		@ElementList(entry = "page", inline = true, required = false, type = FeedPageGridItem.class),
		@ElementList(entry = "ad", inline = true, required = false, type = FeedAdGridItem.class)
	})
	protected List<FeedItem> items;

	/**
	 * @see #"selectedIcon"
	 */
	@Element(name = "selectedIcon", required = false, type = String.class)
	protected String selectedIcon;

	/**
	 * The icon that will be displayed in the settings list
	 * item when the item is in a default state.
	 */
	public String getDefaultIcon() {
		// The three icon fields are plain strings, one per state: default, focused and selected.
		// Each may be null independently of the others.
		return defaultIcon;
	}

	/**
	 * @see #"defaultIcon"
	 */
	public void setDefaultIcon(String value) {
		if (!areEqual(this.defaultIcon, value)) {
			this.defaultIcon = value;
			changed();
		}
	}

	/**
	 * The icon that will be displayed in the settings list
	 * item when the item has focus.
	 */
	public String getFocusedIcon() {
		return focusedIcon;
	}

	/**
	 * @see #"focusedIcon"
	 */
	public void setFocusedIcon(String value) {
		if (!areEqual(this.focusedIcon, value)) {
			this.focusedIcon = value;
			changed();
		}
	}

	/**
	 * Collection of Grid elements.
	 * Available elements types extending from FeedItem are FeedContentGridItem, FeedScrollableTextItem, FeedCarouselItem, FeedActionGridItem, FeedKinectTunerItem, FeedPageGridItem, FeedAdGridItem.
	 */
	public List<FeedItem> getItems() {
		// This returns the live list. Adding or removing entries through it bypasses setItems and
		// never calls changed(). The value is null when the page has none of these entries.
		return items;
	}

	/**
	 * @see #"items"
	 */
	public void setItems(List<FeedItem> value) {
		if (!areEqual(this.items, value)) {
			this.items = value;
			changed();
		}
	}

	/**
	 * The icon that will be displayed in the settings list
	 * item when the item is selected.
	 */
	public String getSelectedIcon() {
		return selectedIcon;
	}

	/**
	 * @see #"selectedIcon"
	 */
	public void setSelectedIcon(String value) {
		if (!areEqual(this.selectedIcon, value)) {
			this.selectedIcon = value;
			changed();
		}
	}
}
