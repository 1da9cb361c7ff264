/*
 * Adds history data, a logo background, a filter parameter list, a star rating and a thumbnail to
 * a formatted text grid item, each read as an optional XML element. Every setter follows the same
 * pattern: it assigns the value and calls changed() only when areEqual reports a difference. The
 * getters hand back the stored reference, so edits made inside a returned list do not trigger
 * changed().
 */
package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/******************************************************************************
	<contentGridItem>

	{extends <formattedTextItem>}

	<history>
		HistoryData
		0     Indicates that this element needs to be set to the history data.
	<logo>
	    Background
		0     The logo to use.
	<starRating>
	    StarRating
		0     The rating of the element.
	<thumbnail>
	    Image
		0     The thumbnail image.
	<parameters>
		0     A list of filters
		<param>
			FilterItem
			Filter item
*/
@Root(strict=false)
public class FeedContentGridItem
	extends FeedFormattedTextItem
	implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem,
		IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem,
		IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedFormattedTextItem, IFeedContentGridItem,
		IFeedContentItem, IFeedImageItem, IFeedHistoryItem, IFeedStarRatingItem
{
	@Element(name = "history", type = FeedHistoryData.class, required = false)
	protected FeedHistoryData history;
	@Element(name = "logo", type = FeedBackground.class, required = false)
	protected FeedBackground logo;
	/**
	 * Not inline, so the <param> entries sit inside a wrapper element named after the field,
	 * parameters. Each entry becomes a FeedFilterItem, and the list stays null when the wrapper is
	 * missing.
	 */
	@ElementList(entry = "param", type = FeedFilterItem.class, required = false)
	protected List<FeedFilterItem> parameters;
	@Element(name = "starRating", type = FeedStarRatingData.class, required = false)
	protected FeedStarRatingData starRating;
	@Element(name = "thumbnail", type = FeedImage.class, required = false)
	protected FeedImage thumbnail;

	public FeedContentGridItem()
	{
	}

	public FeedHistoryData getHistory()
	{
		return history;
	}

	public void setHistory(FeedHistoryData value)
	{
		if (!areEqual(history, value))
		{
			history = value;
			changed();
		}
	}

	public FeedBackground getLogo()
	{
		return logo;
	}

	public void setLogo(FeedBackground value)
	{
		if (!areEqual(logo, value))
		{
			logo = value;
			changed();
		}
	}

	public List<FeedFilterItem> getParameters()
	{
		return parameters;
	}

	/**
	 * Replaces the whole list; a list that areEqual treats as equal to the current one leaves both
	 * the field and the change notification untouched.
	 */
	public void setParameters(List<FeedFilterItem> value)
	{
		if (!areEqual(parameters, value))
		{
			parameters = value;
			changed();
		}
	}

	public FeedStarRatingData getStarRating()
	{
		return starRating;
	}

	public void setStarRating(FeedStarRatingData value)
	{
		if (!areEqual(starRating, value))
		{
			starRating = value;
			changed();
		}
	}

	public FeedImage getThumbnail()
	{
		return thumbnail;
	}

	public void setThumbnail(FeedImage value)
	{
		if (!areEqual(thumbnail, value))
		{
			thumbnail = value;
			changed();
		}
	}
}
