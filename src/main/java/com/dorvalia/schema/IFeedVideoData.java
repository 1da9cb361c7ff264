/*
 * Bundles the data behind one player item: the video, its stream, an ad schedule, a related
 * pointer, the next and previous videos and a custom panel. It also takes history, rating and
 * star-rating data from its parents.
 */
package com.dorvalia.schema;

import java.util.List;

/**
 * Video data
 */
public interface IFeedVideoData
        extends IFeedHistoryItem,
        IFeedRatedContentItem,
        IFeedStarRatingItem {

    /**
     * This ad schedule is separate from the one declared on the video stream, and both use the
     * same schedule type.
     */
    public FeedAdvertisementSchedule getAds();

    public FeedFlexGridPage getCustomPanel();

    /**
     * Next and previous are each a list of videos rather than a single neighbour.
     */
    public List<FeedVideo> getNext();

    public List<FeedVideo> getPrevious();

    public FeedPointer getRelated();

    public FeedVideoStream getStream();

    public FeedVideo getVideo();

    public void setAds(FeedAdvertisementSchedule ads);

    public void setCustomPanel(FeedFlexGridPage customPanel);

    public void setNext(List<FeedVideo> next);

    public void setPrevious(List<FeedVideo> previous);

    public void setRelated(FeedPointer related);

    public void setStream(FeedVideoStream stream);

    public void setVideo(FeedVideo video);
}
