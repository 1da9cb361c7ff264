package com.dorvalia.schema;

import java.io.Serializable;

/**
 * Visual customization for items on entry and exit from themed contexts
 */
public interface IFeedVisualStates
        extends Serializable {
}
