package com.dorvalia.schema;

/**
 * Filter choice
 */
public interface IFeedFilterChoice
        extends IFeedActionGridItem,
        IFeedGridItem,
        IFeedItem,
        IFeedIDItem,
        IFeedThemes,
        IFeedVisualStatesItem,
        IFeedPointerItem,
        IFeedTitle,
        IFeedAnalyticsItem,
        IFeedTitledItem,
        IFeedImageItem {

    /**
     * Value
     *
     * @return
     */
    public String getValue();

    /**
     * Sets value
     *
     * @param value
     */
    public void setValue(String value);
}
