package com.dorvalia.ratiotv.watchlists;

/**
 * Provides access to History state
 */
public interface HistoryStateProvider {

    /**
     * Gets the start position where the content should start playing
     *
     * @return The start position
     */
    int getStartPosition();

    /**
     * Returns the HistoryState
     *
     * @return The HistoryState
     */
    HistoryState getHistoryState();

    /**
     * Sets the User's ProgressPct.
     *
     * @param userHistoryProgressPct the User's Progress Pct
     */
    void setHistoryProgressPct(float userHistoryProgressPct);

    /**
     * Gets the User's ProgressPct.
     *
     * @return the User's Progress Pct
     */
    float getHistoryProgressPct();

    /**
     * Sets a new HistoryState
     *
     * @param newHistoryState The new HistoryState
     */
    void setHistoryState(HistoryState newHistoryState);
}
