/*
 * Optional advertisement settings read from XML: a parameter set for analytics and a uac flag.
 * FeedAdvertisementList extends it to add the ad entries.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(strict=false)
public class FeedAdvertisementSchedule extends ObservableFeedObject
    implements IFeedAdvertisementSchedule, IFeedAnalyticsItem
{
    /**
     * The converter takes effect only when the serializer is built with Simple's
     * AnnotationStrategy.
     */
    @Element(name="analytics", required=false, type=FeedParams.class)
    @Convert(InputNodeConverter.FeedParamsConverter.class)
    protected FeedParams analytics;
    /**
     * Primitive, so a missing uac element leaves the flag false, and false cannot be told apart
     * from an explicit false.
     */
    @Element(name="uac", required=false, type=boolean.class)
    protected boolean uac;

    @Override
    public FeedParams getAnalytics()
    {
        return analytics;
    }

    @Override
    public void setAnalytics(FeedParams value)
    {
        if (!areEqual(analytics, value))
        {
            analytics = value;
            changed();
        }
    }

    @Override
    public boolean getUac()
    {
        return uac;
    }

    @Override
    public void setUac(boolean value)
    {
        if (!areEqual(uac, value))
        {
            uac = value;
            changed();
        }
    }
}
