/*
 * Declares a custom property as a serializable name and value pair. Both the name and the value
 * are plain strings.
 */
package com.dorvalia.schema;

import java.io.Serializable;

/**
 * Custom property
 */
public interface IFeedProperty
        extends Serializable {

    /**
     * Name
     *
     * @return
     */
    public String getName();

    /**
     * Value
     *
     * @return
     */
    public String getValue();

    public void setName(String name);

    public void setValue(String value);
}
