package com.dorvalia.schema;

/**
 * Single layout page
 */
public interface IFeedLongListPage
        extends IFeedPage,
        IFeedTitledItem,
        IFeedTitle,
        IFeedPageItem,
        IFeedStyleIds,
        IFeedThemes,
        IFeedAnalyticsItem,
        IFeedAlternates<FeedPointer>,
        IFeedHeroParent,
        IFeedGridLayoutParent {

    /**
     * String message that appears when there is no content in the grid.
     *
     * @return
     */
    public String getEmpty();

    /**
     * Rows is a FeedInt here, unlike the plain int on flex grid pages.
     */
    public FeedInt getRows();

    public void setEmpty(String empty);

    public void setRows(FeedInt rows);
}
