package com.dorvalia.schema;

/**
 * Items that add themselves to the menu.
 */
public interface IFeedPageItem
        extends IFeedStyleIds,
        IFeedThemes {

    /**
     * The page button data
     *
     * @return
     */
    public FeedActionGridItem getPageButton();

    /**
     * Sets the button this item adds to the menu.
     */
    public void setPageButton(FeedActionGridItem pageButton);
}
