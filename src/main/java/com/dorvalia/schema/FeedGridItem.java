/*
 * Defines the common data of a grid element read from XML: titles, analytics parameters, a
 * pointer, and three mixed lists for adorners, legend entries and ratings. Each list is parsed
 * through a nested ArrayList subclass whose single annotated field refers to the list itself, so
 * the wrapper element's inline children land directly in that list, with each child's element name
 * choosing its class. Setters assign and call changed() only when areEqual reports a difference;
 * getters return the stored references, so changing a returned list in place does not call
 * changed().
 */
package com.dorvalia.schema;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/******************************************************************************
 <gridItem>

    {extends <item>} 
	
	Represents an element of a grid.
	<title>
		String
        0     Title of the item, also known as <name>
	<subtitle>
		String
        0     Sub-title of the item
	<phoneticTitle>
		String
		0     The phonetic title.
	<analytics>
		Parameters
		0     Analytics parameters.
	<vuiTitle>
	    String
	    0     VUI title to use as the element's.
	<pointer>
		Pointer
		0     Pointer to something meaningful (dialog etc.), or a
		      <historyPointer> instead.
	<adorners>
        adornersList(Image, Text*)
	    0     A list of image/scrollableText elements to render over this item's
	          contents.
	<legend>
		legendList(LegendEntry, FilterItem*)
		0     For items that are also filters.
    <ratings>
        ratingsList(ContentRating*)
        0     Content ratings. 
*/
@Root(strict = false)
public class FeedGridItem
	extends FeedItem
	implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem, IFeedThemes,
		IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem,
		IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem
{
	//Lists that this item can use
	//adornersList
	public static class adornersList extends ArrayList<FeedItem>
	{
		/**
		 * <image> children become FeedImageGridItem and <text> children FeedScrollableTextItem,
		 * kept together in document order.
		 */
		@ElementListUnion(
		{
			@ElementList(entry="image", type=FeedImageGridItem.class, inline=true,required=false),
			@ElementList(entry="text", type=FeedScrollableTextItem.class, inline=true,required=false),
		})
		protected List<FeedItem> list = this;
	}

	//legendList
	public static class legendList extends ArrayList<FeedGridItem>
	{
		/**
		 * <button> children are read as FeedLegendEntry and <filter> children as FeedFilterItem,
		 * sharing this one list in document order.
		 */
		@ElementListUnion(
		{
			@ElementList(entry="button", type=FeedLegendEntry.class, inline=true,required=false),
			@ElementList(entry="filter", type=FeedFilterItem.class, inline=true, required=false)
		})
		protected List<FeedGridItem> list = this;
	}

	//ratingsList
	public static class ratingsList extends ArrayList<FeedContentRating>
	{
		/**
		 * Both the <unrated> and <unRated> spellings are accepted, each mapped to its own class;
		 * <movie>, <notRated> and <tv> give the other rating types.
		 */
		@ElementListUnion({
			@ElementList(entry="movie", type=FeedMovieContentRating.class, inline=true,required=false),
			@ElementList(entry="notRated", type=FeedNotRatedContentRating.class, inline=true,required=false),
			@ElementList(entry="tv", type=FeedTVContentRating.class, inline=true,required=false),
			@ElementList(entry="unrated", type=FeedUnratedContentRating.class, inline=true,required=false),
			@ElementList(entry="unRated", type=FeedWrongUnRatedContentRating.class, inline=true,required=false),
		})
		protected List<FeedContentRating> list = this;
	}

	/**
	 * The field type is List<FeedItem>, but the element is read through adornersList; null means
	 * the document had no <adorners> element.
	 */
	@Element(name = "adorners", type = adornersList.class, required = false)
	protected List<FeedItem> adorners;
	@Element(name = "analytics", type = FeedParams.class, required = false)
	@Convert(value = InputNodeConverter.FeedParamsConverter.class)
	protected FeedParams analytics;
	@Element(name = "legend", type = legendList.class, required = false)
	protected List<FeedGridItem> legend;
	@Element(name = "phoneticTitle", type = String.class, required = false)
	protected String phoneticTitle;
	/**
	 * A <historyPointer> child is read as FeedHistoryPointer and a <pointer> child as FeedPointer;
	 * either one ends up in this single field.
	 */
	@ElementUnion(
	{
		@Element(name = "historyPointer", type = FeedHistoryPointer.class, required = false),
		@Element(name = "pointer", type = FeedPointer.class, required = false)
	})
	protected FeedPointer pointer;
	/**
	 * Read through ratingsList, so each entry is a FeedContentRating subclass picked by its
	 * element name.
	 */
	@Element(name = "ratings", type = ratingsList.class, required = false)
	protected List<FeedContentRating> ratings;
	@Element(name = "subtitle", type = String.class, required = false)
	protected String subtitle;
	/**
	 * <title> and <name> both fill this field, so a document may use either element for the item's
	 * title.
	 */
	@ElementUnion(
	{
		@Element(name = "title", type = String.class, required = false),
		@Element(name = "name", type = String.class, required = false)
	})
	protected String title;
	@Element(name = "vuiTitle", type = String.class, required = false)
	protected String vuiTitle;

	public FeedGridItem()
	{
	}

	public List<FeedItem> getAdorners()
	{
		return adorners;
	}

	public void setAdorners(List<FeedItem> value)
	{
		if (!areEqual(adorners, value))
		{
			adorners = value;
			changed();
		}
	}

	public FeedParams getAnalytics()
	{
		return analytics;
	}

	public void setAnalytics(FeedParams value)
	{
		if (!areEqual(analytics, value))
		{
			analytics = value;
			changed();
		}
	}

	public List<FeedGridItem> getLegend()
	{
		return legend;
	}

	public void setLegend(List<FeedGridItem> value)
	{
		if (!areEqual(legend, value))
		{
			legend = value;
			changed();
		}
	}

	public String getPhoneticTitle()
	{
		return phoneticTitle;
	}

	public void setPhoneticTitle(String value)
	{
		if (!areEqual(phoneticTitle, value))
		{
			phoneticTitle = value;
			changed();
		}
	}

	public FeedPointer getPointer()
	{
		return pointer;
	}

	public void setPointer(FeedPointer value)
	{
		if (!areEqual(pointer, value))
		{
			pointer = value;
			changed();
		}
	}

	public List<FeedContentRating> getRatings()
	{
		return ratings;
	}

	public void setRatings(List<FeedContentRating> value)
	{
		if (!areEqual(ratings, value))
		{
			ratings = value;
			changed();
		}
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public void setSubtitle(String value)
	{
		if (!areEqual(subtitle, value))
		{
			subtitle = value;
			changed();
		}
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String value)
	{
		if (!areEqual(title, value))
		{
			title = value;
			changed();
		}
	}

	public String getVuiTitle()
	{
		return vuiTitle;
	}

	public void setVuiTitle(String value)
	{
		if (!areEqual(vuiTitle, value))
		{
			vuiTitle = value;
			changed();
		}
	}
}
