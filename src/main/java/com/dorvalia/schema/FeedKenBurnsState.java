/*
 * A visual state read from XML, with an autoReverse flag and an inline list of "coord" children,
 * each parsed as FeedAnimationCoordinates. Both setters compare with areEqual and, only when the
 * values differ, assign the field and call changed().
 */
package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedKenBurnsState extends FeedVisualStates implements IFeedVisualStates, IFeedKenBurnsState,
        IFeedCoordsState
{
    @Element(name = "autoReverse", required = false, type = boolean.class)
    protected boolean autoReverse;
    /**
     * Coordinates sit directly under the state element with no wrapper. If none are present, the
     * list field is left unfilled.
     */
    @ElementList(entry = "coord", type = FeedAnimationCoordinates.class, required = false, inline = true)
    protected List<FeedAnimationCoordinates> coords;
    
    @Override
    public boolean getAutoReverse()
    {
        return autoReverse;
    }
    
    @Override
    public void setAutoReverse(boolean value)
    {
        if (!areEqual(autoReverse,value))
        {
            autoReverse = value;
            changed();
        }
    }
    
    @Override
    public List<FeedAnimationCoordinates> getCoords()
    {
        return coords;
    }
    
    @Override
    public void setCoords(List<FeedAnimationCoordinates> value)
    {
        // Edits made to the list returned by getCoords bypass this setter, so they raise no
        // notification.
        if (!areEqual(coords,value))
        {
            coords = value;
            changed();
        }
    }
}
