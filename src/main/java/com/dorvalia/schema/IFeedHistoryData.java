package com.dorvalia.schema;

/**
 * History extension
 */
public interface IFeedHistoryData
        extends IFeedToggleWatchlistData {

    /**
     * The duration filter
     *
     * @return
     */
    public FeedFilterItem getDuration();

    /**
     * The amount of time to skip before recording the next offset as a visit.
     *
     * @return
     */
    public int getMsBetweenSaves();

    /**
     * The offset at which playback should start
     *
     * @return
     */
    public FeedFilterItem getStartPosition();

    /**
     * Duration is modelled as a filter item.
     */
    public void setDuration(FeedFilterItem duration);

    /**
     * Milliseconds; e.g. 30000 skips 30 seconds before the next offset is recorded as a visit.
     */
    public void setMsBetweenSaves(int msBetweenSaves);

    /**
     * Playback start offset, also modelled as a filter item.
     */
    public void setStartPosition(FeedFilterItem startPosition);
}
