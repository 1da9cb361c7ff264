/*
 * A pointer that also carries a duration and a start position as plain doubles, read from optional
 * XML elements. Each setter stores the value and calls changed() only when areEqual sees a new
 * value.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedHistoryPointer extends FeedPointer implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedPointer,
        IFeedAlternates<FeedPointer>
{
    /**
     * Both doubles default to 0.0 when their element is absent, so an explicit zero cannot be told
     * apart from a missing value.
     */
    @Element(name = "duration", required = false, type = double.class)
    protected double duration;
    @Element(name = "startPosition", required = false, type = double.class)
    protected double startPosition;
    
    public double getDuration()
    {
        return duration;
    }
    
    public void setDuration(double value)
    {
        if (!areEqual(duration,value))
        {
            duration = value;
            changed();
        }
    }
    
    public double getStartPosition()
    {
        return startPosition;
    }
    
    public void setStartPosition(double value)
    {
        if (!areEqual(startPosition,value))
        {
            startPosition = value;
            changed();
        }
    }
}
