package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

/******************************************************************************
 	<gridLayoutParent>

	Base class for elements that contain a default item layout.

	<layout>, <cell> or <tile>
	    ItemLayout
	    0     The default layout for the grid items of this grid.
 */
@Root(strict = false)
public class FeedGridLayoutParent
	extends FeedPageItem
	implements IFeedPageItem, IFeedStyleIds, IFeedThemes,
		IFeedGridLayoutParent
{
	/**
	 * Any of <layout>, <cell> or <tile> is read into this one field; all three map to
	 * FeedItemLayout, so which tag was used is not kept.
	 */
	@ElementUnion(
	{
		@Element(name = "layout", type = FeedItemLayout.class, required = false),
		@Element(name = "cell", type = FeedItemLayout.class, required = false),
		@Element(name = "tile", type = FeedItemLayout.class, required = false)
	})
	protected FeedItemLayout defaultItemLayout;

	public FeedGridLayoutParent()
	{
	}

	public FeedItemLayout getDefaultItemLayout()
	{
		return defaultItemLayout;
	}

	public void setDefaultItemLayout(FeedItemLayout value)
	{
		// Notifies only on a differing layout.
		if (!areEqual(defaultItemLayout, value))
		{
			defaultItemLayout = value;
			changed();
		}
	}
}
