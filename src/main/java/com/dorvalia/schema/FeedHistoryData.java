/*
 * Extends the watchlist-toggle data with three optional XML elements. Every setter follows one
 * compare-then-notify pattern: it replaces the field and calls changed() only when areEqual
 * reports a difference. Duration and start position are FeedFilterItem objects, not numbers, so
 * their content comes from that class.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedHistoryData extends FeedToggleWatchlistData implements IFeedToggleWatchlistData, IFeedTitle,
        IFeedHistoryData
{
    @Element(name = "duration", required = false, type = FeedFilterItem.class)
    protected FeedFilterItem duration;
    /**
     * A primitive int, so it stays at Java's default of 0 when the element is missing during XML
     * reading.
     */
    @Element(name = "msBetweenSaves", required = false, type = int.class)
    protected int msBetweenSaves;
    @Element(name = "startPosition", required = false, type = FeedFilterItem.class)
    protected FeedFilterItem startPosition;
    
    @Override
    public FeedFilterItem getDuration()
    {
        return duration;
    }
    
    @Override
    public void setDuration(FeedFilterItem value)
    {
        if (!areEqual(duration,value))
        {
            duration = value;
            changed();
        }
    }
    
    @Override
    public int getMsBetweenSaves()
    {
        return msBetweenSaves;
    }
    
    @Override
    public void setMsBetweenSaves(int value)
    {
        // Example: setting 500 over 500 does nothing, while setting 500 over 0 stores the value
        // and notifies.
        if (!areEqual(msBetweenSaves,value))
        {
            msBetweenSaves = value;
            changed();
        }
    }
    
    @Override
    public FeedFilterItem getStartPosition()
    {
        return startPosition;
    }
    
    @Override
    public void setStartPosition(FeedFilterItem value)
    {
        if (!areEqual(startPosition,value))
        {
            startPosition = value;
            changed();
        }
    }
}
