/*
 * Adds two optional boolean flags, isEvent and startFromLive, to a URL-based video stream read
 * from XML. Each setter replaces its flag and raises changed() only when the value actually
 * differs.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedHlsStream extends FeedUrlBasedVideoStream implements IFeedVideoStream, IFeedAnalyticsItem,
        IFeedUrlBasedVideoStream
{
    /**
     * When an element is missing, its flag stays false, Java's default for boolean fields.
     */
    @Element(name = "isEvent", required = false, type = boolean.class)
    protected boolean isEvent;
    @Element(name = "startFromLive", required = false, type = boolean.class)
    protected boolean startFromLive;
    
    public boolean getIsEvent()
    {
        return isEvent;
    }
    
    public void setIsEvent(boolean value)
    {
        if (!areEqual(isEvent,value))
        {
            isEvent = value;
            changed();
        }
    }
    
    public boolean getStartFromLive()
    {
        return startFromLive;
    }
    
    public void setStartFromLive(boolean value)
    {
        if (!areEqual(startFromLive,value))
        {
            startFromLive = value;
            changed();
        }
    }
}
