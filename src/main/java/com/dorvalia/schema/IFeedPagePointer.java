package com.dorvalia.schema;

/**
 * A link to a data source that replaces itself in the parent when it's data
 * loads
 */
public interface IFeedPagePointer
        extends IFeedPageItem,
        IFeedStyleIds,
        IFeedThemes,
        IFeedAnalyticsItem,
        IFeedTitle,
        IFeedPointer,
        IFeedAlternates<FeedPointer> {
}
