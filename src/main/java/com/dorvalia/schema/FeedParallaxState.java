/*
 * A visual state that holds a list of animation coordinates and an image width, each read from
 * optional markup. Its setters assign and call changed() only when areEqual reports a difference.
 */
package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedParallaxState extends FeedVisualStates implements IFeedVisualStates, IFeedCoordsState {

    /**
     * An inline list: the coord elements sit directly inside the state with no wrapper, and with
     * no coord children the field stays null.
     */
    @ElementList(entry="coord", inline=true, required=false, type=FeedAnimationCoordinates.class)
    protected List<FeedAnimationCoordinates> coords;
    /**
     * A double that defaults to 0.0 when the imageWidth element is absent.
     */
    @Element(name="imageWidth", required=false, type=double.class)
    protected double imageWidth;
    
    @Override
    public List<FeedAnimationCoordinates> getCoords() {
        return this.coords;
    }
    
    @Override
    public void setCoords(List<FeedAnimationCoordinates> value) {
        if (areEqual(this.coords, value) == false) {
            this.coords = value;
            changed();
        }
    }    
    
    public double getImageWidth() {
        return this.imageWidth;
    }
    
    public void setImageWidth(double value) {
        if (areEqual(this.imageWidth, value) == false) {
            this.imageWidth = value;
            changed();
        }
    }    
}
