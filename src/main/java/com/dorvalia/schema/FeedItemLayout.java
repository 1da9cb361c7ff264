/*
 * Extends a single layout alternate with a list of further alternates, read inline from either
 * "alternate" or "layout" children. The base values and their variants therefore share one
 * element. The setter calls changed() only when areEqual sees a new list.
 */
package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedItemLayout extends FeedItemLayoutAlternate implements IFeedItemLayoutAlternate, IFeedStyleIds,
        IFeedItemLayout, IFeedAlternates<FeedItemLayoutAlternate>
{
    /**
     * Entries are typed FeedItemLayoutAlternate, which has no alternates list of its own, so
     * nesting stops one level down.
     */
    @ElementListUnion(
        value = {
            @ElementList(entry = "alternate", type = FeedItemLayoutAlternate.class, required = false, inline = true),
            @ElementList(entry = "layout", type = FeedItemLayoutAlternate.class, required = false, inline = true)
        }
    )
    protected List<FeedItemLayoutAlternate> alternates;
    
    @Override
    public List<FeedItemLayoutAlternate> getAlternates()
    {
        return alternates;
    }
    
    @Override
    public void setAlternates(List<FeedItemLayoutAlternate> value)
    {
        if (!areEqual(alternates,value))
        {
            alternates = value;
            changed();
        }
    }
}
