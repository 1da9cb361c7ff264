/*
 * Extends the page contract with a list of page items as content. Each entry carries its own page
 * button data, style ids and themes.
 */
package com.dorvalia.schema;

import java.util.List;

/**
 * Deep content grid page
 */
public interface IFeedPivotPage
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
     * Content
     *
     * @return
     */
    public List<FeedPageItem> getItems();

    public void setItems(List<FeedPageItem> items);
}
