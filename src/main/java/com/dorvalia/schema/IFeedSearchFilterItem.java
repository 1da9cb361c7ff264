package com.dorvalia.schema;

/**
 * Search filter
 */
public interface IFeedSearchFilterItem
        extends IFeedFilterItem,
        IFeedItem,
        IFeedIDItem,
        IFeedThemes,
        IFeedVisualStatesItem,
        IFeedTitledItem,
        IFeedTitle {

    /**
     * If an API pointer is associated with the filter, this is the save button
     * data.
     *
     * @return
     */
    public FeedPointer getSave();

    /**
     * Whether the search filter is shown; a primitive boolean, so never null.
     */
    public boolean getShow();

    public void setSave(FeedPointer save);

    public void setShow(boolean show);
}
