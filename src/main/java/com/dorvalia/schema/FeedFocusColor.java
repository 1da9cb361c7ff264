/*
 * Adds an optional <color> string to the inherited video metadata state; setColor calls changed()
 * only when the value differs by areEqual.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedFocusColor
	extends FeedVideoMetadataState
	implements IFeedVisualStates
{
	@Element(name = "color", type = String.class, required = false)
	protected String color;

	public FeedFocusColor()
	{
	}

	public String getColor()
	{
		return color;
	}

	public void setColor(String value)
	{
		if (!areEqual(color, value))
		{
			color = value;
			changed();
		}
	}
}
