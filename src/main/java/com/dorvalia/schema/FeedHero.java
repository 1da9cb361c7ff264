/*
 * Holds a single feed item for a hero slot, read from XML, where the child's element name decides
 * which concrete item class is built. The setter calls the inherited changed() only when areEqual
 * reports that the new item differs from the current one.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedHero extends ObservableFeedObject implements IFeedHero
{
    /**
     * Six element names map to subclasses of FeedItem: "item" yields a FeedContentGridItem and
     * "button" a FeedActionGridItem. Every option is optional, so an absent child leaves item
     * null.
     */
    @ElementUnion(
        value = {
            @Element(name = "item", type = FeedContentGridItem.class, required = false),
            @Element(name = "ad", type = FeedAdGridItem.class, required = false),
            @Element(name = "text", type = FeedScrollableTextItem.class, required = false),
            @Element(name = "carousel", type = FeedCarouselItem.class, required = false),
            @Element(name = "page", type = FeedPageGridItem.class, required = false),
            @Element(name = "button", type = FeedActionGridItem.class, required = false)
        }
    )
    protected FeedItem item;
    
    @Override
    public FeedItem getItem()
    {
        return item;
    }
    
    @Override
    public void setItem(FeedItem value)
    {
        // The guard skips changed() when the value is unchanged, so assigning an equal item again
        // raises no notification.
        if (!areEqual(item,value))
        {
            item = value;
            changed();
        }
    }
}
