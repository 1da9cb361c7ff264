/*
 * A grid item that adds one optional thumbnail image, parsed from a "thumbnail" child element, to
 * the inherited FeedItem fields. Setting the thumbnail notifies only when areEqual sees a change.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedImageGridItem extends FeedItem implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem, IFeedThemes,
        IFeedStyleIds, IFeedImageGridItem, IFeedImageItem
{
    @Element(name = "thumbnail", required = false, type = FeedImage.class)
    protected FeedImage thumbnail;
    
    @Override
    public FeedImage getThumbnail()
    {
        return thumbnail;
    }
    
    @Override
    public void setThumbnail(FeedImage value)
    {
        if (!areEqual(thumbnail,value))
        {
            thumbnail = value;
            changed();
        }
    }
}
