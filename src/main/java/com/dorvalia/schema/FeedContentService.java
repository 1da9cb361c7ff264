package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/******************************************************************************
 	<contentService>

	{extends <configService>} 
	
	Data of a content oriented service.
	<cacheDuration>
	    String
	    0     The cache duration of the service's content.
	<parameters>
		FeedParams
		0     Content service parameters.
 */
@Root(strict=false)
public class FeedContentService
	extends FeedConfigService
{
	/**
	 * Kept as raw text; nothing here parses it into a duration.
	 */
	@Element(name = "cacheDuration", type = String.class, required = false)
	protected String cacheDuration;
	/**
	 * Read through the FeedParams converter from InputNodeConverter rather than by default field
	 * mapping.
	 */
	@Element(name = "parameters", type = FeedParams.class, required = false)
	@Convert(value = InputNodeConverter.FeedParamsConverter.class)
	protected FeedParams parameters;

	public FeedContentService()
	{
	}

	public String getCacheDuration()
	{
		return cacheDuration;
	}

	public void setCacheDuration(String value)
	{
		if (!areEqual(cacheDuration, value))
		{
			cacheDuration = value;
			changed();
		}
	}

	public FeedParams getParameters()
	{
		return parameters;
	}

	public void setParameters(FeedParams value)
	{
		if (!areEqual(parameters, value))
		{
			parameters = value;
			changed();
		}
	}
}
