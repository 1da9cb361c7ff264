package com.dorvalia.ratiotv.watchlists;

/**
 * Tracks whether a history item's state has been loaded, and then played.
 */
public enum HistoryState {

    /**
     * The history state isn't loaded
     */
    IS_NOT_LOADED,

    /**
     * The HistoryState has been loaded but not yet played
     */
    IS_LOADED,

    /**
     * The HistoryState has been loaded and played
     */
    IS_PLAYED
}
