package com.dorvalia.schema;

import java.io.Serializable;
import java.util.Observable;

/**
 * Base of every feed object. Setters call changed() when a value differs, which notifies the
 * observing view factories so they refresh. Serializable so pages and pointers can go into Bundles;
 * observers are not serialized.
 */
public abstract class ObservableFeedObject extends Observable implements Serializable
{
    private static final long serialVersionUID = 1L;

    protected void changed()
    {
        setChanged();
        notifyObservers();
    }

    protected static boolean areEqual(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
