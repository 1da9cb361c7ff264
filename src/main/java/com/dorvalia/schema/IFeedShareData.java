/*
 * Describes shareable content with a description and a URL, and takes its title, subtitle and
 * thumbnail from its parent contracts.
 */
package com.dorvalia.schema;

/**
 * Share extension
 */
public interface IFeedShareData
        extends IFeedTitledItem,
        IFeedTitle,
        IFeedImageItem {

    public String getDescription();

    public String getUrl();

    public void setDescription(String description);

    public void setUrl(String url);
}
