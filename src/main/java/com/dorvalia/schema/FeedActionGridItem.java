/*
 * Feed grid item read from XML that adds an optional thumbnail image to the formatted-text item it
 * extends; unknown elements are skipped because the root is not strict.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedActionGridItem extends FeedFormattedTextItem
    implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem, IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem, IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedFormattedTextItem, IFeedActionGridItem, IFeedImageItem
{
    @Element(name="thumbnail", required=false, type=FeedImage.class)
    protected FeedImage thumbnail;

    @Override
    public FeedImage getThumbnail()
    {
        return thumbnail;
    }

    @Override
    public void setThumbnail(FeedImage value)
    {
        // changed() runs only when areEqual reports that the new thumbnail differs, so setting the
        // same thumbnail again is silent.
        if (!areEqual(thumbnail, value))
        {
            thumbnail = value;
            changed();
        }
    }
}
