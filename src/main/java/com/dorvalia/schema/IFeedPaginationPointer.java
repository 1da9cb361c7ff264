package com.dorvalia.schema;

/**
 * A link to a data source with pagination. GET parameters can be included in
 * the pointer path or in the value data.
 */
public interface IFeedPaginationPointer
        extends IFeedPointer,
        IFeedStyleIds,
        IFeedAlternates<FeedPointer>,
        IFeedThemes {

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
     * Count and start position are filter items, not plain numbers.
     */
    public void setMaxCount(FeedFilterItem maxCount);

    /**
     * Start index; with max count 20, the third load starts at 40.
     */
    public void setStartPosition(FeedFilterItem startPosition);

    /**
     * Total at the source; e.g. 95 items with max count 20 need five loads.
     */
    public void setTotal(int total);
}
