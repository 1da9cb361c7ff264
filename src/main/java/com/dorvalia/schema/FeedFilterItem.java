package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/******************************************************************************
 <filterItem>

    {extends <gridItem>}
	
	A grid item implementation that represents a filter which holds a range of 
	   values.
	<choices>
	    FilterChoice*
	    0  The choices buttons, each as a <button> entry.
	param
	    String
	    0  The parameter to use
	values
	    String
	    0  The parameters' values to use.
	currentValue
	    String
	    0  The current filter's value.
 */
@Root(strict=false)
public class FeedFilterItem
	extends FeedGridItem
	implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem, IFeedThemes,
		IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem,
		IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedFilterItem
{
	/**
	 * Entries are <button> elements inside a <choices> wrapper, since the list is not inline and
	 * takes the field's name.
	 */
	@ElementList(entry="button", type=FeedFilterChoice.class, required=false)
	protected List<FeedFilterChoice> choices;
	@Element(name = "currentValue", type = String.class, required = false)
	protected String currentValue;
	@Element(name = "param", type = String.class, required = false)
	protected String param;
	/**
	 * A single string element, not a list.
	 */
	@Element(name="values", type=String.class, required=false)
	protected String values;

	public FeedFilterItem()
	{
	}

	public List<FeedFilterChoice> getChoices()
	{
		// Returns the stored list itself; changes made through it do not call changed().
		return choices;
	}

	public void setChoices(List<FeedFilterChoice> value)
	{
		if(!areEqual(choices, value))
		{
			choices = value;
			changed();
		}
	}

	public String getCurrentValue()
	{
		return currentValue;
	}

	public void setCurrentValue(String value)
	{
		if(!areEqual(currentValue, value))
		{
			currentValue = value;
			changed();
		}
	}

	public String getParam()
	{
		return param;
	}

	public void setParam(String value)
	{
		if(!areEqual(param, value))
		{
			param = value;
			changed();
		}
	}

	public String getValues()
	{
		return values;
	}

	public void setValues(String values)
	{
		// The parameter shadows the field, so the this. prefix is what makes the comparison and
		// assignment touch the stored value.
		if(!areEqual(this.values, values))
		{
			this.values = values;
			changed();
		}
	}
}
