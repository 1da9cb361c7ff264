package com.dorvalia.schema;

/**
 * An image deliverable.
 */
public interface IFeedImage
        extends IFeedAlternates<FeedImage>,
        IFeedStyleIds {

    /**
     * The relative or full url of the image.
     *
     * @return
     */
    public String getUrl();

    /**
     * Accepts a relative path or a full URL for the image.
     */
    public void setUrl(String url);
}
