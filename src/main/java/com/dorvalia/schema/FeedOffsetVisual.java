/*
 * A visual state holding an x and y offset read from optional child elements. Its setters assign
 * and call changed() only when areEqual reports a difference.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedOffsetVisual extends FeedVisualStates implements IFeedVisualStates, IFeedOffsetVisual {

    /**
     * These are primitive doubles, so a missing x or y element leaves 0.0, and an absent offset
     * cannot be told apart from an explicit zero.
     */
    @Element(name="x", required=false, type=double.class)
    protected double x;
    @Element(name="y", required=false, type=double.class)
    protected double y;
    
    @Override
    public double getX() {
        return this.x;
    }
    
    @Override
    public void setX(double value) {
        if (areEqual(this.x, value) == false) {
            this.x = value;
            changed();
        }
    }
    
    @Override
    public double getY() {
        return this.y;
    }
    
    @Override
    public void setY(double value) {
        if (areEqual(this.y, value) == false) {
            this.y = value;
            changed();
        }
    }
}
