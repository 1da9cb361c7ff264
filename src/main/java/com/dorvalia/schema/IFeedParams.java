/*
 * Holds request parameters as a serializable map from string keys to values of any object type.
 */
package com.dorvalia.schema;

import java.io.Serializable;
import java.util.Map;

/**
 * Params list
 */
public interface IFeedParams
        extends Serializable {

    public Map<String, Object> getContent();

    public void setContent(Map<String, Object> content);
}
