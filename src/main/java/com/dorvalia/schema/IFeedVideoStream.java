package com.dorvalia.schema;

/**
 * Video based on a configuration ID
 */
public interface IFeedVideoStream
        extends IFeedAnalyticsItem {

    /**
     * Advertisement schedule
     *
     * @return
     */
    public FeedAdvertisementSchedule getAds();

    /**
     * Closed captions
     *
     * @return
     */
    public FeedClosedCaption getClosedCaptions();

    /**
     * Stream configuration ID
     *
     * @return
     */
    public String getMediaAssetId();

    /**
     * User data
     *
     * @return
     */
    public String getMetadata();

    /**
     * Ad schedule for this stream, separate from the one on video data.
     */
    public void setAds(FeedAdvertisementSchedule ads);

    public void setClosedCaptions(FeedClosedCaption closedCaptions);

    /**
     * Configuration ID that selects the stream.
     */
    public void setMediaAssetId(String mediaAssetId);

    /**
     * User data kept as a single String, not a map.
     */
    public void setMetadata(String metadata);
}
