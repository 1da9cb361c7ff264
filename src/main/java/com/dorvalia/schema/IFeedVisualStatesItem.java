package com.dorvalia.schema;

import java.io.Serializable;
import java.util.List;

/**
 * Item with visual states
 */
public interface IFeedVisualStatesItem
        extends Serializable {

    /**
     * The visual states of the item
     *
     * @return
     */
    public List<FeedVisualStates> getVisuals();

    /**
     * An item can hold several visual states, for entry and exit.
     */
    public void setVisuals(List<FeedVisualStates> visuals);
}
