/*
 * Declares a serializable contract for reading and writing a title string.
 */
package com.dorvalia.schema;

import java.io.Serializable;

/**
 * Titled item
 */
public interface IFeedTitle
        extends Serializable {

    public String getTitle();

    public void setTitle(String title);
}
