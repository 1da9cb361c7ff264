/*
 * Configuration section for an analytics service. On top of the root string it inherits from
 * FeedConfigService, it reads a service name and a parameter set through the shared params
 * converter. Both are optional and stay null when absent.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(strict=false)
public class FeedAnalyticsService extends FeedConfigService
{
    @Element(name="service", required=false, type=String.class)
    protected String service;
    @Element(name="values", required=false, type=FeedParams.class)
    @Convert(InputNodeConverter.FeedParamsConverter.class)
    protected FeedParams values;

    public String getService()
    {
        return service;
    }

    public void setService(String value)
    {
        if (!areEqual(service, value))
        {
            service = value;
            changed();
        }
    }

    public FeedParams getValues()
    {
        return values;
    }

    public void setValues(FeedParams value)
    {
        if (!areEqual(values, value))
        {
            values = value;
            changed();
        }
    }
}
