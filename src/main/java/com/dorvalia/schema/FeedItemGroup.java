/*
 * Represents a group of grid items read from XML: a mixed list of item subclasses, a list of
 * alternate pointers and a single pointer. During parsing, Simple XML picks each entry's class
 * from its element name and gathers all inline entries into one list. Setters replace a field and
 * call the inherited changed() only when areEqual reports a difference.
 */
package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedItemGroup extends FeedGridLayoutParent implements IFeedPageItem, IFeedStyleIds, IFeedThemes,
        IFeedGridLayoutParent, IFeedItemGroup, IFeedGridParent, IFeedAlternates<FeedPointer>
{
    @ElementList(entry = "alternate", type = FeedPointer.class, required = false, inline = true)
    protected List<FeedPointer> alternates;
    /**
     * Nine inline entry names feed one List<FeedItem>. For example, an <image> child becomes a
     * FeedImageGridItem and a <filter> child a FeedFilterItem. The entries have no wrapper and sit
     * directly under the group, beside its alternate and pointer children.
     */
    @ElementListUnion(
        value = {
            @ElementList(entry = "image", type = FeedImageGridItem.class, required = false, inline = true),
            @ElementList(entry = "page", type = FeedPageGridItem.class, required = false, inline = true),
            @ElementList(entry = "text", type = FeedScrollableTextItem.class, required = false, inline = true),
            @ElementList(entry = "item", type = FeedContentGridItem.class, required = false, inline = true),
            @ElementList(entry = "button", type = FeedActionGridItem.class, required = false, inline = true),
            @ElementList(entry = "ad", type = FeedAdGridItem.class, required = false, inline = true),
            @ElementList(entry = "kinectTuner", type = FeedKinectTunerItem.class, required = false, inline = true),
            @ElementList(entry = "carousel", type = FeedCarouselItem.class, required = false, inline = true),
            @ElementList(entry = "filter", type = FeedFilterItem.class, required = false, inline = true)
        }
    )
    protected List<FeedItem> items;
    /**
     * A "pagination" child yields a FeedPaginationPointer, which must be a FeedPointer subclass
     * since it is assigned here; a plain "pointer" child yields a FeedPointer.
     */
    @ElementUnion(
        value = {
            @Element(name = "pointer", type = FeedPointer.class, required = false),
            @Element(name = "pagination", type = FeedPaginationPointer.class, required = false)
        }
    )
    protected FeedPointer pointer;
    
    @Override
    public List<FeedPointer> getAlternates()
    {
        return alternates;
    }
    
    @Override
    public void setAlternates(List<FeedPointer> value)
    {
        if (!areEqual(alternates,value))
        {
            alternates = value;
            changed();
        }
    }
    
    @Override
    public List<FeedItem> getItems()
    {
        return items;
    }
    
    @Override
    public void setItems(List<FeedItem> value)
    {
        // The setter swaps the list reference only. Items added to the list returned by getItems
        // do not pass through this setter, so they trigger no changed() call.
        if (!areEqual(items,value))
        {
            items = value;
            changed();
        }
    }
    
    @Override
    public FeedPointer getPointer()
    {
        return pointer;
    }
    
    @Override
    public void setPointer(FeedPointer value)
    {
        if (!areEqual(pointer,value))
        {
            pointer = value;
            changed();
        }
    }
}
