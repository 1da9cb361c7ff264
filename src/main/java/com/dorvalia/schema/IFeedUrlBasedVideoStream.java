package com.dorvalia.schema;

/**
 * Absolute stream based on a configuration set or URL
 */
public interface IFeedUrlBasedVideoStream
        extends IFeedVideoStream,
        IFeedAnalyticsItem {

    /**
     * Absolute stream URL
     *
     * @return
     */
    public String getUrl();

    /**
     * Must be an absolute URL, not a path relative to a namespace.
     */
    public void setUrl(String url);
}
