package com.dorvalia.schema;

/**
 * Layout
 */
public interface IFeedItemLayout
        extends IFeedItemLayoutAlternate,
        IFeedStyleIds,
        IFeedAlternates<FeedItemLayoutAlternate> {
}
