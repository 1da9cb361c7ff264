/*
 * Describes a grid item holding a background, a logo and a list of text strings, each read as an
 * optional XML element. The contents list is not inline, so its strings are read as content
 * entries inside one wrapper element. All three setters follow the same steps: compare, assign,
 * then call changed().
 */
package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Grid item with static text and image content.
 */
@Root(strict = false)
public class FeedStaticText extends FeedGridItem implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem, IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem, IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedStaticText {

	/**
	 * @see #"background"
	 */
	@Element(name = "background", required = false, type = FeedBackground.class)
	protected FeedBackground background;

	/**
	 * @see #"contents"
	 */
	@ElementList(entry = "content", required = false, type = String.class)
	protected List<String> contents;

	/**
	 * @see #"logo"
	 */
	@Element(name = "logo", required = false, type = FeedBackground.class)
	protected FeedBackground logo;

	/**
	 * Item Background.
	 */
	@Override
	public FeedBackground getBackground() {
		return background;
	}

	/**
	 * @see #"background"
	 */
	@Override
	public void setBackground(FeedBackground value) {
		if (!areEqual(this.background, value)) {
			this.background = value;
			changed();
		}
	}

	/**
	 * Text contents.
	 */
	@Override
	public List<String> getContents() {
		// Returns the live list, or null when no wrapper element was read. Adding to or removing
		// from this list does not pass through setContents, so changed() is not called for such
		// edits.
		return contents;
	}

	/**
	 * @see #"contents"
	 */
	@Override
	public void setContents(List<String> value) {
		if (!areEqual(this.contents, value)) {
			this.contents = value;
			changed();
		}
	}

	/**
	 * Logo.
	 */
	@Override
	public FeedBackground getLogo() {
		return logo;
	}

	/**
	 * @see #"logo"
	 */
	@Override
	public void setLogo(FeedBackground value) {
		if (!areEqual(this.logo, value)) {
			this.logo = value;
			changed();
		}
	}
}
