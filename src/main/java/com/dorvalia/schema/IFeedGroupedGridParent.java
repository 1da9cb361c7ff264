package com.dorvalia.schema;

import java.util.List;

/**
 * Parent that divides grid content into groups
 */
public interface IFeedGroupedGridParent
        extends IFeedGridLayoutParent,
        IFeedThemes {

    /**
     * The grid background
     *
     * @return
     */
    public FeedBackground getGridBackground();

    /**
     * Content groups
     *
     * @return
     */
    public List<FeedItemGroup> getGroups();

    /**
     * Background drawn behind the grid, separate from any page background.
     */
    public void setGridBackground(FeedBackground gridBackground);

    /**
     * Content groups; each group renders within a single layout container.
     */
    public void setGroups(List<FeedItemGroup> groups);
}
