package com.dorvalia.schema;

/**
 * Page grid item
 */
public interface IFeedPageGridItem
        extends IFeedItem,
        IFeedIDItem,
        IFeedThemes,
        IFeedVisualStatesItem {
}
