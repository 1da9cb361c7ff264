package com.dorvalia.schema;

import java.io.Serializable;

/**
 * Toggle registration extension
 */
public interface IFeedToggleRegistrationData
        extends Serializable {

    /**
     * Utility button used when interacting with this feature
     *
     * @return
     */
    public FeedGridItem getRegistered();

    /**
     * Utility button for the unregistered state, paired with the registered one.
     */
    public FeedGridItem getUnregistered();

    public void setRegistered(FeedGridItem registered);

    public void setUnregistered(FeedGridItem unregistered);
}
