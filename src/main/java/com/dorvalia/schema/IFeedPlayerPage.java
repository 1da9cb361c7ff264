/*
 * Extends the page contract for playback. The item is video data that carries a stream, ads,
 * history and ratings, and the custom panel is a flex grid page.
 */
package com.dorvalia.schema;

/**
 * Player page
 */
public interface IFeedPlayerPage
        extends IFeedPage,
        IFeedTitledItem,
        IFeedTitle,
        IFeedPageItem,
        IFeedStyleIds,
        IFeedThemes,
        IFeedAnalyticsItem,
        IFeedAlternates<FeedPointer>,
        IFeedHeroParent,
        IFeedGridLayoutParent {

    /**
     * Video data also exposes a flex grid custom panel of this same type.
     */
    public FeedFlexGridPage getCustomPanel();

    /**
     * Content
     *
     * @return
     */
    public FeedVideoData getItem();

    public void setCustomPanel(FeedFlexGridPage customPanel);

    public void setItem(FeedVideoData item);
}
