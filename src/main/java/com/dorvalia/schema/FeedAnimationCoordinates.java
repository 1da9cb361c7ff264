/*
 * Holds four optional double values read from XML, duration, scale, x and y, each with a getter
 * and a change-guarded setter.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedAnimationCoordinates extends ObservableFeedObject
    implements IFeedAnimationCoordinates
{
    /**
     * All four fields are primitives, so any element missing from the XML reads as 0.0. A scale of
     * 0.0 therefore looks the same as an absent scale.
     */
    @Element(name="duration", required=false, type=double.class)
    protected double duration;
    @Element(name="scale", required=false, type=double.class)
    protected double scale;
    @Element(name="x", required=false, type=double.class)
    protected double x;
    @Element(name="y", required=false, type=double.class)
    protected double y;

    @Override
    public double getDuration()
    {
        return duration;
    }

    @Override
    public void setDuration(double value)
    {
        // Each setter stores the value and calls changed() only on the path where areEqual returns
        // false. Calling the same setter twice in a row with one value therefore reaches changed()
        // at most once.
        if (!areEqual(duration, value))
        {
            duration = value;
            changed();
        }
    }

    @Override
    public double getScale()
    {
        return scale;
    }

    @Override
    public void setScale(double value)
    {
        if (!areEqual(scale, value))
        {
            scale = value;
            changed();
        }
    }

    @Override
    public double getX()
    {
        return x;
    }

    @Override
    public void setX(double value)
    {
        if (!areEqual(x, value))
        {
            x = value;
            changed();
        }
    }

    @Override
    public double getY()
    {
        return y;
    }

    @Override
    public void setY(double value)
    {
        if (!areEqual(y, value))
        {
            y = value;
            changed();
        }
    }
}
