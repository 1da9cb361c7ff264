package com.dorvalia.schema;

/**
 * Advertisement based on a VAST URL
 */
public interface IFeedVastAdvertisement
        extends IFeedAdvertisement {

    /**
     * VAST URL
     *
     * @return
     */
    public String getUrl();

    /**
     * Sets the VAST URL the advertisement is based on.
     */
    public void setUrl(String url);
}
