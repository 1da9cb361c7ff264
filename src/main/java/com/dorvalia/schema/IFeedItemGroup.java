package com.dorvalia.schema;

/**
 * A group renders its content in the context of a single layout container
 */
public interface IFeedItemGroup
        extends IFeedGridParent,
        IFeedGridLayoutParent,
        IFeedThemes,
        IFeedAlternates<FeedPointer>,
        IFeedStyleIds {

    /**
     * The API data end-point
     *
     * @return
     */
    public FeedPointer getPointer();

    /**
     * Sets the API data end-point returned by getPointer.
     */
    public void setPointer(FeedPointer pointer);
}
