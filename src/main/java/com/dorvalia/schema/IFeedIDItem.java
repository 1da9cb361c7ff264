/*
 * Declares a serializable contract for reading and writing a string ID.
 */
package com.dorvalia.schema;

import java.io.Serializable;

/**
 * ID
 */
public interface IFeedIDItem
        extends Serializable {

    /**
     * ID
     *
     * @return
     */
    public String getId();

    public void setId(String id);
}
