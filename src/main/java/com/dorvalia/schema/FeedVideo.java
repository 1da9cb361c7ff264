/*
 * Specialises a content grid item as a video without adding fields. It only widens the set of feed
 * interfaces it declares.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

/**
 * strict=false tells Simple XML to skip unknown elements and attributes instead of failing the
 * read.
 */
@Root(strict = false)
public class FeedVideo extends FeedContentGridItem implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem, IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem, IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedFormattedTextItem, IFeedContentGridItem, IFeedContentItem, IFeedImageItem, IFeedHistoryItem, IFeedStarRatingItem, IFeedVideo {

}
