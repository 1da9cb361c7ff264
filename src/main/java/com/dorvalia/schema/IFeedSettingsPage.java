package com.dorvalia.schema;

/**
 * General page
 */
public interface IFeedSettingsPage
        extends IFeedFlexGridPage,
        IFeedPage,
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
}
