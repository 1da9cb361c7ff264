/*
 * Strictly parsed env document with one mandatory root string and no setter. Reading fails if root
 * is missing or unexpected content appears.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="env", strict=true)
public class FeedBootstrap extends ObservableFeedObject
{
    @Element(name="root", required=true, type=String.class)
    protected String root;

    public String getRoot()
    {
        return root;
    }
}
