/*
 * A grouped grid page with two extra optional elements: an "empty" string and a "rows" count
 * wrapped in FeedInt. Both setters use the inherited compare-then-notify step.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedLongListPage extends FeedGroupedGridParent implements IFeedPageItem, IFeedStyleIds, IFeedThemes,
        IFeedGridLayoutParent, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedAnalyticsItem, IFeedAlternates<FeedPointer>,
        IFeedHeroParent, IFeedLegendItem, IFeedGroupedGridParent, IFeedLongListPage
{
    @Element(name = "empty", required = false, type = String.class)
    protected String empty;
    /**
     * rows is a FeedInt object rather than an int, so it is null when the element is absent and
     * can carry inline alternate values. Check it for null before calling getRows().getValue().
     */
    @Element(name = "rows", required = false, type = FeedInt.class)
    protected FeedInt rows;
    
    @Override
    public String getEmpty()
    {
        return empty;
    }
    
    @Override
    public void setEmpty(String value)
    {
        if (!areEqual(empty,value))
        {
            empty = value;
            changed();
        }
    }
    
    @Override
    public FeedInt getRows()
    {
        return rows;
    }
    
    @Override
    public void setRows(FeedInt value)
    {
        // Replacing rows compares the two FeedInt objects through areEqual. Changing the value
        // inside the existing FeedInt goes through that object's own setter and calls its
        // changed(), not this page's.
        if (!areEqual(rows,value))
        {
            rows = value;
            changed();
        }
    }
}
