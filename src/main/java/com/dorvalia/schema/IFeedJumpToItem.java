package com.dorvalia.schema;

/**
 * Jump to prompt
 */
public interface IFeedJumpToItem
        extends IFeedFilterItem,
        IFeedItem,
        IFeedIDItem,
        IFeedThemes,
        IFeedVisualStatesItem,
        IFeedTitledItem,
        IFeedTitle {
}
