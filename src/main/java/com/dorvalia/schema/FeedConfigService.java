/*
 * Service section holding an optional root string. FeedAnalyticsService extends it, and FeedConfig
 * uses it directly for three of its sections.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedConfigService extends ObservableFeedObject
{
    @Element(name="root", required=false, type=String.class)
    protected String root;

    public String getRoot()
    {
        return root;
    }

    public void setRoot(String value)
    {
        if (!areEqual(root, value))
        {
            root = value;
            changed();
        }
    }
}
