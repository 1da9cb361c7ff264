/*
 * Marker interface combining the grid item, pointer, title, analytics and image contracts without
 * adding methods.
 */
package com.dorvalia.schema;

public interface IFeedActionGridItem extends IFeedGridItem, IFeedItem, IFeedIDItem, IFeedThemes, IFeedVisualStatesItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem, IFeedImageItem {

}
