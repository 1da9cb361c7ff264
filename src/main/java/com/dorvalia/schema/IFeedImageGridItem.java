package com.dorvalia.schema;

/**
 * Image item
 */
public interface IFeedImageGridItem
        extends IFeedItem,
        IFeedIDItem,
        IFeedThemes,
        IFeedVisualStatesItem,
        IFeedImageItem {

}
