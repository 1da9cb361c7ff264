package com.dorvalia.schema;

/**
 * Primitive values
 */
public interface IFeedPrimitive
        extends IFeedStyleIds {

}
