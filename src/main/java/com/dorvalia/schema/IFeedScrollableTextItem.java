package com.dorvalia.schema;

/**
 * Scrolling text
 */
public interface IFeedScrollableTextItem
        extends IFeedFormattedTextItem,
        IFeedRatedContentItem,
        IFeedTitledItem,
        IFeedTitle {
}
