package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/******************************************************************************
 <formattedTextItem>

    {extends <gridItem>}
    
    Represents an implementation of a grid item that is intended to render 
       formatted text.
    <content>
        Content
        0  Text content.
*/

@Root(strict = false)
public class FeedFormattedTextItem
	extends FeedGridItem
	implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem,
		IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem,
		IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedFormattedTextItem
{
	/**
	 * Holds a FeedContent, whose properties list carries the <property> and <row> entries.
	 */
	@Element(name = "content", type = FeedContent.class, required = false)
	protected FeedContent content;

	public FeedFormattedTextItem()
	{
	}

	public FeedContent getContent()
	{
		return content;
	}

	public void setContent(FeedContent value)
	{
		if (!areEqual(content, value))
		{
			content = value;
			changed();
		}
	}
}
