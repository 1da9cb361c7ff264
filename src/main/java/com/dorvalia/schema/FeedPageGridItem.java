package com.dorvalia.schema;

import org.simpleframework.xml.Root;

/**
 * <p>A grid item responsible for loading a Page.
 *
 */
@Root(strict=false)
public class FeedPageGridItem extends FeedGridItem implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem, IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem, IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedPageGridItem {
    
}
