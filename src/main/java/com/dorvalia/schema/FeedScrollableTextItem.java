package com.dorvalia.schema;

import org.simpleframework.xml.Root;

/**
 * Item with styled text support along with the ability to scroll the text
 * of the item.
 */
@Root(strict = false)
public class FeedScrollableTextItem extends FeedFormattedTextItem implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem, IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem, IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedFormattedTextItem, IFeedScrollableTextItem {
}
