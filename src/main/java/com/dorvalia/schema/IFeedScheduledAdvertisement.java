package com.dorvalia.schema;

/**
 * An advertisement to play in the context of a series of advertisements
 */
public interface IFeedScheduledAdvertisement
        extends IFeedAdvertisementSchedule,
        IFeedAnalyticsItem {

    /**
     * Ad frequency.
     *
     * @return
     */
    public int getFrequency();

    /**
     * Ad data
     *
     * @return
     */
    public FeedAdvertisement getItem();

    /**
     * The ad start time or offset. If 00:00:00, the ad plays onetime before
     * main content.
     *
     * @return
     */
    public String getTime();

    /**
     * Frequency is a plain int, so it is never null.
     */
    public void setFrequency(int frequency);

    public void setItem(FeedAdvertisement item);

    /**
     * Held as a String in the 00:00:00 form; that exact value plays the ad once before main
     * content.
     */
    public void setTime(String time);
}
