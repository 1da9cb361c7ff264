/*
 * Marker interface that joins the content item contract with the grid item contract and declares
 * no methods.
 */
package com.dorvalia.schema;

public interface IFeedContentGridItem extends IFeedContentItem, IFeedItem, IFeedIDItem, IFeedThemes, IFeedVisualStatesItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem, IFeedImageItem, IFeedHistoryItem, IFeedStarRatingItem, IFeedGridItem {

}
