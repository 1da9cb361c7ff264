/*
 * Describes a login form as two filter items, username and password, and an action grid item as
 * its button, plus the item layout contract.
 */
package com.dorvalia.schema;

/**
 * Generic login item
 */
public interface IFeedLoginItem
        extends IFeedItem,
        IFeedIDItem,
        IFeedThemes,
        IFeedVisualStatesItem {

    public FeedActionGridItem getButton();

    public FeedFilterItem getPassword();

    public FeedFilterItem getUsername();

    public void setButton(FeedActionGridItem button);

    public void setPassword(FeedFilterItem password);

    public void setUsername(FeedFilterItem username);
}
