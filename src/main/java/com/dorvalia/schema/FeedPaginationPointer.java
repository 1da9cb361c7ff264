/*
 * A FeedPointer extended with paging data. maxCount and startPosition are FeedFilterItem elements
 * rather than numbers, and total is a plain int. The class only stores these values and computes
 * no page ranges. Its setters assign and call changed() only when areEqual sees a difference.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedPaginationPointer extends FeedPointer implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedPointer, IFeedAlternates<FeedPointer>, IFeedPaginationPointer {
    
    /**
     * Both paging bounds are objects, so a missing element leaves the field null rather than a
     * number.
     */
    @Element(name="maxCount", required=false, type=FeedFilterItem.class)
    protected FeedFilterItem maxCount;
    @Element(name="startPosition", required=false, type=FeedFilterItem.class)
    protected FeedFilterItem startPosition;
    /**
     * This is an int, so an absent total reads as 0, the same as an explicit zero.
     */
    @Element(name="total", required=false, type=int.class)
    protected int total;
    
    @Override
    public FeedFilterItem getMaxCount() {
        return this.maxCount;
    }
    
    @Override
    public void setMaxCount(FeedFilterItem value) {
        if (areEqual(this.maxCount, value) == false) {
            this.maxCount = value;
            changed();
        }
    }
    
    @Override
    public FeedFilterItem getStartPosition() {
        return this.startPosition;
    }
    
    @Override
    public void setStartPosition(FeedFilterItem value) {
        if (areEqual(this.startPosition, value) == false) {
            this.startPosition = value;
            changed();
        }
    }
    
    @Override
    public int getTotal() {
        return this.total;
    }
    
    @Override
    public void setTotal(int value) {
        if (areEqual(this.total, value) == false) {
            this.total = value;
            changed();
        }
    }    
}
