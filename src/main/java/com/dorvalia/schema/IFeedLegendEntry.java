package com.dorvalia.schema;

/**
 * Entry on a legend item
 */
public interface IFeedLegendEntry
        extends IFeedPointerItem,
        IFeedTitle,
        IFeedAnalyticsItem {

    /**
     * Button for this legend entry, held as a String.
     */
    public String getButton();

    public void setButton(String button);
}
