/*
 * Grid item read from XML that adds an optional ad URI string to the plain grid item it extends,
 * with a change-guarded setter.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedAdGridItem extends FeedGridItem
    implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem, IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem, IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedAdGridItem
{
    /**
     * Text of an optional adUri element; it stays null when the element is absent.
     */
    @Element(name="adUri", required=false, type=String.class)
    protected String adUri;

    @Override
    public String getAdUri()
    {
        return adUri;
    }

    @Override
    public void setAdUri(String value)
    {
        if (!areEqual(adUri, value))
        {
            adUri = value;
            changed();
        }
    }
}
