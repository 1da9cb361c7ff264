package com.dorvalia.schema;

import java.util.List;

/**
 * Items in grids and lists
 */
public interface IFeedGridItem
        extends IFeedItem,
        IFeedIDItem,
        IFeedThemes,
        IFeedVisualStatesItem,
        IFeedPointerItem,
        IFeedTitle,
        IFeedAnalyticsItem,
        IFeedTitledItem,
        IFeedLegendItem {

    /**
     * The item is drawn as though it were a child of the container item this
     * has in it's adorners list.
     *
     * @return
     */
    public List<FeedItem> getAdorners();

    /**
     * Counterpart of getAdorners; entries are FeedItem, so any item type may serve as a container.
     */
    public void setAdorners(List<FeedItem> adorners);
}
