/*
 * Defines the root page contract, with a background, logo, size, expiration, palette, search
 * filter and settings page. These sit on top of titles, a page button, style and platform ids,
 * themes, analytics, pointer alternates, a hero and a default item layout.
 */
package com.dorvalia.schema;

import java.util.List;

/**
 * Root content container
 */
public interface IFeedPage
        extends IFeedTitledItem,
        IFeedTitle,
        IFeedPageItem,
        IFeedStyleIds,
        IFeedThemes,
        IFeedAnalyticsItem,
        IFeedAlternates<FeedPointer>,
        IFeedHeroParent,
        IFeedGridLayoutParent {

    /**
     * The page background
     *
     * @return
     */
    public FeedBackground getBackground();

    /**
     * In-app content expiration in milliseconds. Overwrites cache if set
     *
     * @return
     */
    public int getExpiration();

    /**
     * Page height is a double and pairs with getWidth.
     */
    public double getHeight();

    public FeedBackground getLogo();

    public List<FeedGridItem> getPalette();

    /**
     * Search is a search filter item, so it carries choices, a current value, a param and a save
     * pointer.
     */
    public FeedSearchFilterItem getSearch();

    /**
     * The settings page is itself a flex grid page, so it has rows, columns, groups and a grid
     * background.
     */
    public FeedSettingsPage getSettings();

    public double getWidth();

    public void setBackground(FeedBackground background);

    public void setExpiration(int expiration);

    public void setHeight(double height);

    /**
     * 
     * The page logo
     * @param logo
     */
    public void setLogo(FeedBackground logo);

    public void setPalette(List<FeedGridItem> palette);

    public void setSearch(FeedSearchFilterItem search);

    public void setSettings(FeedSettingsPage settings);

    public void setWidth(double width);
}
