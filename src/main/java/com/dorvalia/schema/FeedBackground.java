/*
 * Background read from XML whose text content is an image URL. Platform and style id attributes,
 * an optional color, analytics parameters, nested alternates and a list of adorner items come with
 * it. Alternates are read as backgrounds themselves, so the structure can nest to any depth. Every
 * setter assigns and calls changed() only when areEqual reports a change, and the list setters
 * keep the caller's list reference.
 */
package com.dorvalia.schema;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.convert.Convert;

@Root(strict=false)
public class FeedBackground extends FeedVisualStatesItem
    implements IFeedVisualStatesItem, IFeedBackground, IFeedImage, IFeedAlternates<FeedImage>, IFeedStyleIds, IFeedAdornerItem, IFeedAnalyticsItem
{
    /**
     * The adorners wrapper element is read through adornersList, which turns its image and text
     * children into FeedImageGridItem and FeedScrollableTextItem objects.
     */
    @Element(name="adorners", required=false, type=adornersList.class)
    protected java.util.List<FeedItem> adorners;

    @Override
    public java.util.List<FeedItem> getAdorners()
    {
        return adorners;
    }

    @Override
    public void setAdorners(java.util.List<FeedItem> value)
    {
        if (!areEqual(adorners, value))
        {
            adorners = value;
            changed();
        }
    }

    /**
     * Inline union: alternate and image children sit directly under this element. Both are read as
     * FeedBackground, so each alternate can carry its own url, attributes, adorners and
     * alternates.
     */
    @ElementListUnion(
    {
        @ElementList(entry="alternate", inline=true, required=false, type=FeedBackground.class),
        @ElementList(entry="image", inline=true, required=false, type=FeedBackground.class),
    })
    protected java.util.List<FeedImage> alternates;

    @Override
    public java.util.List<FeedImage> getAlternates()
    {
        return alternates;
    }

    @Override
    public void setAlternates(java.util.List<FeedImage> value)
    {
        if (!areEqual(alternates, value))
        {
            alternates = value;
            changed();
        }
    }

    @Element(name="analytics", required=false, type=FeedParams.class)
    @Convert(InputNodeConverter.FeedParamsConverter.class)
    protected FeedParams analytics;

    @Override
    public FeedParams getAnalytics()
    {
        return analytics;
    }

    @Override
    public void setAnalytics(FeedParams value)
    {
        if (!areEqual(analytics, value))
        {
            analytics = value;
            changed();
        }
    }

    @Element(name="color", required=false, type=String.class)
    protected String color;

    public String getColor()
    {
        return color;
    }

    public void setColor(String value)
    {
        if (!areEqual(color, value))
        {
            color = value;
            changed();
        }
    }

    /**
     * Raw attribute string, not split or parsed here.
     */
    @Attribute(name="platforms", required=false)
    protected String platforms;

    @Override
    public String getPlatforms()
    {
        return platforms;
    }

    @Override
    public void setPlatforms(String value)
    {
        if (!areEqual(platforms, value))
        {
            platforms = value;
            changed();
        }
    }

    /**
     * Raw attribute string, not split into separate ids here.
     */
    @Attribute(name="styleIds", required=false)
    protected String styleIds;

    @Override
    public String getStyleIds()
    {
        return styleIds;
    }

    @Override
    public void setStyleIds(String value)
    {
        if (!areEqual(styleIds, value))
        {
            styleIds = value;
            changed();
        }
    }

    /**
     * Bound to the text inside this element rather than to a child element, so the URL is the
     * element's own content.
     */
    @Text(required=false)
    protected String url;

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public void setUrl(String value)
    {
        if (!areEqual(url, value))
        {
            url = value;
            changed();
        }
    }

    /**
     * Uses the same self-referencing list pattern as watchlistsList: the list field is the
     * instance itself, so the inline image and text entries fill this list directly.
     */
    public static class adornersList extends ArrayList<FeedItem>
    {
        @ElementListUnion(
        {
            @ElementList(entry="image", inline=true, required=false, type=FeedImageGridItem.class),
            @ElementList(entry="text", inline=true, required=false, type=FeedScrollableTextItem.class),
        })
        protected java.util.List<FeedItem> list = this;
    }
}
