/*
 * Models an image reference read from XML. The element's text is the URL, two attributes hold
 * platform and style identifiers, and nested child images form a list of alternates of the same
 * type, so an alternate can have alternates of its own. Every setter assigns the field and calls
 * changed() only when areEqual reports a difference.
 */
package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict=false)
public class FeedImage extends ObservableFeedObject implements IFeedImage, IFeedAlternates<FeedImage>, IFeedStyleIds
{
    /**
     * Both "alternate" and "image" children are collected inline into this one list, with no
     * wrapper element. When neither is present, the field keeps its initial null rather than
     * becoming an empty list.
     */
    @ElementListUnion(
        value = {
            @ElementList(entry = "alternate", type = FeedImage.class, required = false, inline = true),
            @ElementList(entry = "image", type = FeedImage.class, required = false, inline = true)
        }
    )
    protected List<FeedImage> alternates;
    @Element(name = "dontuseme", required = false, type = String.class)
    protected String dontuseme;
    @Attribute(name = "platforms", required = false)
    protected String platforms;
    @Attribute(name = "styleIds", required = false)
    protected String styleIds;
    @Text(required = false)
    protected String url;
    
    @Override
    public List<FeedImage> getAlternates()
    {
        return alternates;
    }
    
    @Override
    public void setAlternates(List<FeedImage> value)
    {
        // Lists are compared through areEqual, so whether two lists with the same contents count
        // as equal depends on that inherited method.
        if (!areEqual(alternates,value))
        {
            alternates = value;
            changed();
        }
    }
    
    public String getDontuseme()
    {
        return dontuseme;
    }
    
    public void setDontuseme(String value)
    {
        if (!areEqual(dontuseme,value))
        {
            dontuseme = value;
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
    public String getUrl()
    {
        return url;
    }
    
    @Override
    public void setUrl(String value)
    {
        if (!areEqual(url,value))
        {
            url = value;
            changed();
        }
    }
}
