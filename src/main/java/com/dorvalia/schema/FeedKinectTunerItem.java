/*
 * Declares a distinct XML-mapped type with an empty body, taking all of its fields and behavior
 * from FeedActionGridItem. FeedItemGroup maps one of its inline entry names to this class.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedKinectTunerItem extends FeedActionGridItem implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem,
        IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem,
        IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedFormattedTextItem, IFeedActionGridItem,
        IFeedImageItem
{
}
