package com.dorvalia.schema;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(strict = false)
public class FeedContent extends ObservableFeedObject implements IFeedContent
{
	//Inline list of <property> and <row> entries
	public static class propertiesList extends ArrayList<Object>
	{
		/**
		 * The list field refers to the object itself, so the inline <property> and <row> entries
		 * under <properties> are stored straight into this ArrayList, mixed together in document
		 * order.
		 */
		@ElementListUnion({
			@ElementList(entry = "property", inline = true, type = FeedProperty.class, required = false),
			@ElementList(entry = "row", inline = true, type = FeedPropertyRow.class, required = false), })
		protected List<Object> list = this;
	}	
	
	@Element(name = "copyright", type = String.class, required = false)
	protected String copyright;
	@Element(name = "description", type = String.class, required = false)
	protected String description;
	@Element(name = "metadata", type = FeedParams.class, required = false)
	@Convert(value = InputNodeConverter.FeedParamsConverter.class)
	protected FeedParams metadata;
	/**
	 * Declared as List<Object> but read through propertiesList, so after parsing it holds
	 * FeedProperty and FeedPropertyRow instances; it stays null when <properties> is absent.
	 */
	@Element(name = "properties", type = propertiesList.class, required = false)
	protected List<Object> properties;
	@Element(name = "thumbnail", type = FeedImage.class, required = false)
	protected FeedImage thumbnail;

	public FeedContent()
	{
	}

	public String getCopyright()
	{
		return copyright;
	}

	public void setCopyright(String value)
	{
		if (!areEqual(copyright, value))
		{
			copyright = value;
			changed();
		}
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String value)
	{
		if (!areEqual(description, value))
		{
			description = value;
			changed();
		}
	}

	public FeedParams getMetadata()
	{
		return metadata;
	}

	public void setMetadata(FeedParams value)
	{
		if (!areEqual(metadata, value))
		{
			metadata = value;
			changed();
		}
	}

	public List<Object> getProperties()
	{
		return properties;
	}

	public void setProperties(List<Object> value)
	{
		if (!areEqual(properties, value))
		{
			properties = value;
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
