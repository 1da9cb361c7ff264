/*
 * Base class for feed items read from XML. It adds an id, a layout, platform and style identifier
 * attributes, and a themes string on top of the inherited visual-states data. Containers such as
 * FeedHero and FeedItemGroup hold items through union mappings that pick the subclass by element
 * name. Each setter compares with areEqual and, only when the values differ, assigns the field and
 * calls changed().
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedItem extends FeedVisualStatesItem implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem,
        IFeedThemes, IFeedStyleIds
{
    @Element(name = "id", required = false, type = String.class)
    protected String id;
    /**
     * The three element names "cell", "tile" and "layout" all produce the same FeedItemLayout
     * class, so a feed may use any of them for this field.
     */
    @ElementUnion(
        value = {
            @Element(name = "cell", type = FeedItemLayout.class, required = false),
            @Element(name = "tile", type = FeedItemLayout.class, required = false),
            @Element(name = "layout", type = FeedItemLayout.class, required = false)
        }
    )
    protected FeedItemLayout layout;
    /**
     * platforms and styleIds are read from attributes on the item's own start tag, while id and
     * themes are read from child elements.
     */
    @Attribute(name = "platforms", required = false)
    protected String platforms;
    @Attribute(name = "styleIds", required = false)
    protected String styleIds;
    @Element(name = "themes", required = false, type = String.class)
    protected String themes;
    
    @Override
    public String getId()
    {
        return id;
    }
    
    @Override
    public void setId(String value)
    {
        if (!areEqual(id,value))
        {
            id = value;
            changed();
        }
    }
    
    @Override
    public FeedItemLayout getLayout()
    {
        return layout;
    }
    
    @Override
    public void setLayout(FeedItemLayout value)
    {
        if (!areEqual(layout,value))
        {
            layout = value;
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
    public String getThemes()
    {
        return themes;
    }
    
    @Override
    public void setThemes(String value)
    {
        if (!areEqual(themes,value))
        {
            themes = value;
            changed();
        }
    }
}
