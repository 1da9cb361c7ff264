/*
 * Marker interface gathering the item, title, image, history and star rating contracts into one
 * type.
 */
package com.dorvalia.schema;

public interface IFeedContentItem extends IFeedItem, IFeedIDItem, IFeedThemes, IFeedVisualStatesItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem, IFeedImageItem, IFeedHistoryItem, IFeedStarRatingItem {

}
