package com.dorvalia.schema;

/**
 * Axis of video variation
 */
public interface IFeedVideo
        extends IFeedGridItem,
        IFeedItem,
        IFeedIDItem,
        IFeedThemes,
        IFeedVisualStatesItem,
        IFeedPointerItem,
        IFeedTitle,
        IFeedAnalyticsItem,
        IFeedTitledItem {
}
