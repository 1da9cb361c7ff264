package com.dorvalia.schema;

/**
 * Pointer item
 */
public interface IFeedPointerItem
        extends IFeedTitle,
        IFeedAnalyticsItem {

    /**
     * Phonetic title
     *
     * @return
     */
    public String getPhoneticTitle();

    /**
     * Pointer
     *
     * @return
     */
    public FeedPointer getPointer();

    /**
     * Voice user interface title
     *
     * @return
     */
    public String getVuiTitle();

    /**
     * Phonetic and voice titles are separate strings kept next to the main title.
     */
    public void setPhoneticTitle(String phoneticTitle);

    /**
     * Counterpart of getPointer.
     */
    public void setPointer(FeedPointer pointer);

    public void setVuiTitle(String vuiTitle);
}
