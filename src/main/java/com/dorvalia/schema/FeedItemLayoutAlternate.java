/*
 * Holds the layout settings for a feed item as read from XML: grid spans and a skip count as ints,
 * width and height as doubles, and alignment, margin and image sizes as strings. It also carries
 * platform and style identifier attributes. It is the base of FeedItemLayout, which adds
 * alternates of this type. Every setter assigns and calls changed() only when areEqual reports a
 * difference, so repeated equal assignments trigger nothing.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedItemLayoutAlternate extends ObservableFeedObject implements IFeedItemLayoutAlternate, IFeedStyleIds
{
    /**
     * As a primitive, colspan reads as 0 when its element is absent, and so do rowspan and skip.
     * Code using these values cannot tell an explicit 0 from a missing element.
     */
    @Element(name = "colspan", required = false, type = int.class)
    protected int colspan;
    /**
     * enabled reads as false when its element is absent.
     */
    @Element(name = "enabled", required = false, type = boolean.class)
    protected boolean enabled;
    /**
     * height and width are doubles that default to 0.0 when their elements are absent.
     */
    @Element(name = "height", required = false, type = double.class)
    protected double height;
    /**
     * horizontal and vertical are kept as raw strings, and this class neither parses nor validates
     * them, so any text from the feed is stored.
     */
    @Element(name = "horizontal", required = false, type = String.class)
    protected String horizontal;
    /**
     * Unlike height and width, imageHeight and imageWidth are strings, so they hold whatever text
     * the feed supplies rather than a parsed number.
     */
    @Element(name = "imageHeight", required = false, type = String.class)
    protected String imageHeight;
    @Element(name = "imageWidth", required = false, type = String.class)
    protected String imageWidth;
    @Element(name = "margin", required = false, type = String.class)
    protected String margin;
    /**
     * platforms and styleIds come from attributes on the element's start tag, not from child
     * elements.
     */
    @Attribute(name = "platforms", required = false)
    protected String platforms;
    @Element(name = "rowspan", required = false, type = int.class)
    protected int rowspan;
    @Element(name = "skip", required = false, type = int.class)
    protected int skip;
    @Attribute(name = "styleIds", required = false)
    protected String styleIds;
    @Element(name = "vertical", required = false, type = String.class)
    protected String vertical;
    @Element(name = "width", required = false, type = double.class)
    protected double width;
    
    @Override
    public int getColspan()
    {
        return colspan;
    }
    
    @Override
    public void setColspan(int value)
    {
        // Example: setColspan(2) when colspan is 0 stores 2 and calls changed(). A second
        // setColspan(2) finds the values equal and returns without notifying.
        if (!areEqual(colspan,value))
        {
            colspan = value;
            changed();
        }
    }
    
    @Override
    public boolean getEnabled()
    {
        return enabled;
    }
    
    @Override
    public void setEnabled(boolean value)
    {
        if (!areEqual(enabled,value))
        {
            enabled = value;
            changed();
        }
    }
    
    @Override
    public double getHeight()
    {
        return height;
    }
    
    @Override
    public void setHeight(double value)
    {
        // Doubles are compared through areEqual, so how values such as NaN, or 0.0 versus -0.0,
        // are treated is decided by that inherited method.
        if (!areEqual(height,value))
        {
            height = value;
            changed();
        }
    }
    
    @Override
    public String getHorizontal()
    {
        return horizontal;
    }
    
    @Override
    public void setHorizontal(String value)
    {
        // A string field may be set to null, and whether null matches null is decided by areEqual.
        if (!areEqual(horizontal,value))
        {
            horizontal = value;
            changed();
        }
    }
    
    @Override
    public String getImageHeight()
    {
        return imageHeight;
    }
    
    @Override
    public void setImageHeight(String value)
    {
        if (!areEqual(imageHeight,value))
        {
            imageHeight = value;
            changed();
        }
    }
    
    @Override
    public String getImageWidth()
    {
        return imageWidth;
    }
    
    @Override
    public void setImageWidth(String value)
    {
        if (!areEqual(imageWidth,value))
        {
            imageWidth = value;
            changed();
        }
    }
    
    @Override
    public String getMargin()
    {
        return margin;
    }
    
    @Override
    public void setMargin(String value)
    {
        if (!areEqual(margin,value))
        {
            margin = value;
            changed();
        }
    }
    
    @Override
    public String getPlatforms()
    {
        return platforms;
    }
    
    @Override
    public void setPlatforms(String value)
    {
        if (!areEqual(platforms,value))
        {
            platforms = value;
            changed();
        }
    }
    
    @Override
    public int getRowspan()
    {
        return rowspan;
    }
    
    @Override
    public void setRowspan(int value)
    {
        if (!areEqual(rowspan,value))
        {
            rowspan = value;
            changed();
        }
    }
    
    @Override
    public int getSkip()
    {
        return skip;
    }
    
    @Override
    public void setSkip(int value)
    {
        // skip is stored exactly as given, and nothing in this class checks its range, so negative
        // values are accepted.
        if (!areEqual(skip,value))
        {
            skip = value;
            changed();
        }
    }
    
    @Override
    public String getStyleIds()
    {
        return styleIds;
    }
    
    @Override
    public void setStyleIds(String value)
    {
        if (!areEqual(styleIds,value))
        {
            styleIds = value;
            changed();
        }
    }
    
    @Override
    public String getVertical()
    {
        return vertical;
    }
    
    @Override
    public void setVertical(String value)
    {
        if (!areEqual(vertical,value))
        {
            vertical = value;
            changed();
        }
    }
    
    @Override
    public double getWidth()
    {
        return width;
    }
    
    @Override
    public void setWidth(double value)
    {
        // Each setter touches only its own field, so width, height and the other settings can be
        // changed independently and in any order.
        if (!areEqual(width,value))
        {
            width = value;
            changed();
        }
    }
}
