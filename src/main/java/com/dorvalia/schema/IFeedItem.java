package com.dorvalia.schema;

/**
 * Feed item with a layout
 */
public interface IFeedItem
        extends IFeedIDItem,
        IFeedThemes,
        IFeedVisualStatesItem {

    /**
     * Layout
     *
     * @return
     */
    public FeedItemLayout getLayout();

    /**
     * Per-item layout; a grid layout parent also supplies a default layout.
     */
    public void setLayout(FeedItemLayout layout);
}
