/*
 * Extends the single-content page with an optional <buttons> flex grid, read as a
 * FeedFlexGridPage. Its setter calls changed() only when areEqual finds the new grid different, so
 * replacing the grid with an equal one does nothing.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/******************************************************************************
	<enhanceDialog>

    {extends <contentPage>}

	A content page with an additional buttons grid.
	<buttons>
	    FlexGrid
	    0     The buttons grid.
*/
@Root(strict = false)
public class FeedEnhancedDialog
	extends FeedContentPage
	implements IFeedPageItem, IFeedStyleIds, IFeedThemes,
		IFeedGridLayoutParent, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedAnalyticsItem, IFeedAlternates<FeedPointer>,
		IFeedHeroParent, IFeedLegendItem, IFeedContentPage, IFeedEnhancedDialog
{
	/**
	 * Null when the document has no <buttons> element.
	 */
	@Element(name = "buttons", type = FeedFlexGridPage.class, required = false)
	protected FeedFlexGridPage buttons;

	public FeedEnhancedDialog()
	{
	}

	public FeedFlexGridPage getButtons()
	{
		return buttons;
	}

	public void setButtons(FeedFlexGridPage value)
	{
		if (!areEqual(buttons, value))
		{
			buttons = value;
			changed();
		}
	}
}
