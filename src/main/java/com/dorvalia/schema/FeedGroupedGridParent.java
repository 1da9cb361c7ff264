/*
 * Describes a grid page split into groups, with an optional grid background. The groups appear as
 * repeated children directly under the grid element, with no wrapper, and each child's name picks
 * its group class: <watchlist>, <slots>, <navigation> or <items>. All of them are stored in one
 * list in document order.
 */
package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/******************************************************************************
 <groupedGrid>

    {extends <page>}

	Represents an implementation of a grid top that is capable of holding 
	   separate sections of items.
	<gridBackground>
	    Background
	    0     The grid's background.
	groups
	    <watchlist>, <slots>, <navigation>, <items>
	    0     Inline list of item groups
 */
@Root(strict = false)
public class FeedGroupedGridParent
	extends FeedPage
	implements IFeedPageItem, IFeedStyleIds, IFeedThemes,
		IFeedGridLayoutParent, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedAnalyticsItem, IFeedAlternates<FeedPointer>,
		IFeedHeroParent, IFeedLegendItem, IFeedGroupedGridParent
{
	@Element(name = "gridBackground", type = FeedBackground.class, required = false)
	protected FeedBackground gridBackground;
	/**
	 * Inline, so the groups are direct children of the page element; with required=false, a page
	 * without any group leaves this field null.
	 */
	@ElementListUnion(
	{
		@ElementList(entry = "watchlist", type = FeedWatchlistItemGroup.class, inline = true, required = false),
		@ElementList(entry = "slots", type = FeedSlotsItemGroup.class, inline = true, required = false),
		@ElementList(entry = "navigation", type = FeedNavigationItemGroup.class, inline = true, required = false),
		@ElementList(entry = "items", type = FeedItemGroup.class, inline = true, required = false)
	})
	protected List<FeedItemGroup> groups;

	public FeedGroupedGridParent()
	{
	}

	public FeedBackground getGridBackground()
	{
		return gridBackground;
	}

	public void setGridBackground(FeedBackground value)
	{
		if (!areEqual(gridBackground, value))
		{
			gridBackground = value;
			changed();
		}
	}

	public List<FeedItemGroup> getGroups()
	{
		return groups;
	}

	/**
	 * Swapping the list for one that areEqual finds different calls changed(); editing the list
	 * returned by getGroups in place does not.
	 */
	public void setGroups(List<FeedItemGroup> value)
	{
		if (!areEqual(groups, value))
		{
			groups = value;
			changed();
		}
	}
}
