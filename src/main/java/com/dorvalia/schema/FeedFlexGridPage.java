package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/******************************************************************************
	<flexGrid>

	{extends <groupedGrid>} 
	
	A grouped grid constrained to a fixed number of columns and rows.
	columns
	    int
	    0     The number of columns of the flex grid.
	rows
	    int
	    0     The number of rows of the flex grid. 
 */ 
@Root(strict = false)
public class FeedFlexGridPage
	extends FeedGroupedGridParent
	implements IFeedPageItem, IFeedStyleIds, IFeedThemes,
		IFeedGridLayoutParent, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedAnalyticsItem, IFeedAlternates<FeedPointer>,
		IFeedHeroParent, IFeedLegendItem, IFeedGroupedGridParent, IFeedFlexGridPage
{
	/**
	 * Primitive int: an absent element leaves 0, so a stated 0 cannot be told apart from a missing
	 * value.
	 */
	@Element(name = "columns", type = int.class, required = false)
	protected int columns;
	@Element(name = "rows", type = int.class, required = false)
	protected int rows;

	public FeedFlexGridPage()
	{
	}

	public int getColumns()
	{
		return columns;
	}

	public void setColumns(int value)
	{
		// Notifies only when the count actually changes.
		if (!areEqual(columns, value))
		{
			columns = value;
			changed();
		}
	}

	public int getRows()
	{
		return rows;
	}

	public void setRows(int value)
	{
		if (!areEqual(rows, value))
		{
			rows = value;
			changed();
		}
	}
}
