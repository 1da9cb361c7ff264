package com.dorvalia.schema;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/******************************************************************************
	<ratings> entry

	{object}

	The rating of the content.
	rating
	    String
	    W0    The rating 
	region
	    String
	    A0    The region to apply this rating to.
*/
@Root(strict = false)
public class FeedContentRating
	extends ObservableFeedObject
	implements IFeedContentRating
{
	/**
	 * The rating is the element's own text, while region is read from an attribute on that same
	 * element.
	 */
	@Text(required = false)
	protected String rating;
	@Attribute(name = "region", required = false)
	protected String region;

	public FeedContentRating()
	{
	}

	public String getRating()
	{
		return rating;
	}

	public void setRating(String value)
	{
		if (!areEqual(rating, value))
		{
			rating = value;
			changed();
		}
	}

	public String getRegion()
	{
		return region;
	}

	public void setRegion(String value)
	{
		if (!areEqual(region, value))
		{
			region = value;
			changed();
		}
	}
}
