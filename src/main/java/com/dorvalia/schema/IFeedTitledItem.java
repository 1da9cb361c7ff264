/*
 * Adds a subtitle string to the title contract it extends.
 */
package com.dorvalia.schema;

/**
 * Titled item
 */
public interface IFeedTitledItem
        extends IFeedTitle {

    public String getSubtitle();

    public void setSubtitle(String subtitle);
}
