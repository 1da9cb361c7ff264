/*
 * Declares a distinct XML-mapped page type with an empty body, so all of its fields and behavior
 * come from FeedPivotPage.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedHubPage extends FeedPivotPage implements IFeedPageItem, IFeedStyleIds, IFeedThemes,
        IFeedGridLayoutParent, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedAnalyticsItem, IFeedAlternates<FeedPointer>,
        IFeedHeroParent, IFeedLegendItem, IFeedPivotPage
{
}
