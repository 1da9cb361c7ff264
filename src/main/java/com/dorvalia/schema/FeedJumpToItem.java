/*
 * Declares a distinct XML-mapped type with no fields or methods of its own; all of its state and
 * behavior come from FeedFilterItem.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedJumpToItem extends FeedFilterItem implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem,
        IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem,
        IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedFilterItem, IFeedJumpToItem
{
}
