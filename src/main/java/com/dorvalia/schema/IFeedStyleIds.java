package com.dorvalia.schema;

import java.io.Serializable;

/**
 * Platform and style association
 */
public interface IFeedStyleIds
        extends Serializable {

    /**
     * List of platform names for which this object is valid. Null to apply to
     * all platforms other than those in platform.
     *
     * @return
     */
    public String getPlatforms();

    /**
     * List of style ids for which this object is valid. Null to apply to all
     * styles other than those in styleIds.
     *
     * @return
     */
    public String getStyleIds();

    /**
     * Platforms and style ids are each one String holding a list, not a Java collection.
     */
    public void setPlatforms(String platforms);

    /**
     * Null means the object is not limited to specific styles.
     */
    public void setStyleIds(String styleIds);
}
