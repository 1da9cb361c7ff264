package com.dorvalia.schema;

/**
 * A wrapper is a group that wraps it's content in a pointer item
 */
public interface IFeedWrapperItemGroup
        extends IFeedItemGroup,
        IFeedGridParent,
        IFeedGridLayoutParent,
        IFeedThemes {

    /**
     * A descriptor for the type of group
     *
     * @return
     */
    public FeedItemGroup getGroupType();

    /**
     * Group type is itself a FeedItemGroup that describes the kind of group.
     */
    public void setGroupType(FeedItemGroup groupType);
}
