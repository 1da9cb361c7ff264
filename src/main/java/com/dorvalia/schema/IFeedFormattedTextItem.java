package com.dorvalia.schema;

/**
 * Formatted text
 */
public interface IFeedFormattedTextItem
        extends IFeedRatedContentItem {

    /**
     * The main text. Can contain HTML and JSON
     *
     * @return
     */
    public FeedContent getContent();

    /**
     * Replaces the main text, which may carry HTML or JSON.
     */
    public void setContent(FeedContent content);
}
