package com.dorvalia.schema;

import java.io.Serializable;
import java.util.List;

/**
 * Legend item
 */
public interface IFeedLegendItem
        extends Serializable {

    /**
     * The legend content
     *
     * @return
     */
    public List<FeedGridItem> getLegend();
}
