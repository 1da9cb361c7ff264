package com.dorvalia.schema;

/**
 * Custom flex grid page
 */
public interface IFeedFlexGridPage
        extends IFeedPage,
        IFeedTitledItem,
        IFeedTitle,
        IFeedPageItem,
        IFeedStyleIds,
        IFeedThemes,
        IFeedAnalyticsItem,
        IFeedAlternates<FeedPointer>,
        IFeedHeroParent,
        IFeedGridLayoutParent,
        IFeedGroupedGridParent {

    /**
     * Columns in the grid partition; an item's colspan counts against this and rows against
     * rowspan.
     */
    public int getColumns();

    /**
     * The number of rows in the grid partition. Use in conjunction with
     * "columns" to determine the layout dimensions.
     *
     * @return
     */
    public int getRows();

    public void setColumns(int columns);

    public void setRows(int rows);
}
