package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/******************************************************************************
 <filterChoice>

    {extends <actionGridItem>}

    The filter's options. Something that can be selected.
    value
	    String
	    0  The value associated with this filter option.
 */

@Root(strict=false)
public class FeedFilterChoice
	extends FeedActionGridItem
	implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem,
		IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem,
		IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedFormattedTextItem, IFeedActionGridItem,
		IFeedImageItem, IFeedFilterChoice
{
	@Element(name="value", type=String.class, required=false)
	protected String value;

	public FeedFilterChoice()
	{
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		// The parameter shadows the field, so this.value is the stored one; without the prefix the
		// argument would be compared with itself.
		if(!areEqual(this.value, value))
		{
			this.value = value;
			changed();
		}
	}
}
