/*
 * Content page contract that adds a read-write FeedFlexGridPage of buttons; all of its other
 * members come from the page interfaces it extends.
 */
package com.dorvalia.schema;

public interface IFeedEnhancedDialog extends IFeedContentPage, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedAnalyticsItem, IFeedAlternates<FeedPointer> , IFeedHeroParent, IFeedGridLayoutParent {

  public FeedFlexGridPage getButtons();

  public void setButtons(FeedFlexGridPage value);

}
