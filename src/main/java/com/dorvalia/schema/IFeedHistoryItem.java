package com.dorvalia.schema;

import java.io.Serializable;

/**
 * Item with history data
 */
public interface IFeedHistoryItem
        extends Serializable {

    /**
     * History data
     *
     * @return
     */
    public FeedHistoryData getHistory();

    /**
     * Attaches the history data used for playback offsets and visits.
     */
    public void setHistory(FeedHistoryData history);
}
