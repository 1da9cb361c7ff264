package com.dorvalia.schema;

/**
 * A paginated group handles adding itself to the parent on load
 */
public interface IFeedPointerItemGroup
        extends IFeedWrapperItemGroup,
        IFeedItemGroup,
        IFeedGridParent,
        IFeedGridLayoutParent,
        IFeedThemes,
        IFeedPointer,
        IFeedStyleIds,
        IFeedAlternates<FeedPointer> {

    /**
     * The maximum number of items to load
     *
     * @return
     */
    public FeedFilterItem getMaxCount();

    /**
     * The index to start loading items
     *
     * @return
     */
    public FeedFilterItem getStartPosition();

    /**
     * The total number of items at the pointer source.
     *
     * @return
     */
    public int getTotal();

    /**
     * Same paging fields as a pagination pointer; e.g. start 40 with max count 20 loads items 40
     * to 59.
     */
    public void setMaxCount(FeedFilterItem maxCount);

    public void setStartPosition(FeedFilterItem startPosition);

    /**
     * Total at the source; e.g. with total 50, the load at start 40 is the last.
     */
    public void setTotal(int total);
}
