package com.dorvalia.schema;

/**
 * Grid layout parent
 */
public interface IFeedGridLayoutParent
        extends IFeedThemes {

    /**
     * The default layout for child items
     *
     * @return
     */
    public FeedItemLayout getDefaultItemLayout();

    /**
     * Layout applied to child items that do not carry their own.
     */
    public void setDefaultItemLayout(FeedItemLayout defaultItemLayout);
}
