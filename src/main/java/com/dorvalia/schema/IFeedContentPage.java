/*
 * Page contract that adds a single read-write content item alongside the title, styling,
 * analytics, alternates and layout contracts.
 */
package com.dorvalia.schema;

public interface IFeedContentPage extends IFeedPage, IFeedTitledItem, IFeedTitle, IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedAnalyticsItem, IFeedAlternates<FeedPointer> , IFeedHeroParent, IFeedGridLayoutParent {

  public FeedItem getContent();

  public void setContent(FeedItem value);

}
