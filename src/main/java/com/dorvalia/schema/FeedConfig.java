/*
 * Root settings document that groups six optional service sections. The analytics, application and
 * content sections use dedicated types. The identity, registration and user sections share
 * FeedConfigService and so carry only a root string. A section missing from the XML leaves its
 * getter returning null, so callers check for null before reading nested values.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="settings", strict=false)
public class FeedConfig extends ObservableFeedObject
{
    /**
     * The element names are run-together lower-case words given explicitly, so they must match the
     * XML exactly and do not follow the field name if it is renamed.
     */
    @Element(name="analyticsservice", required=false, type=FeedAnalyticsService.class)
    protected FeedAnalyticsService analyticsservice;

    public FeedAnalyticsService getAnalyticsservice()
    {
        return analyticsservice;
    }

    public void setAnalyticsservice(FeedAnalyticsService value)
    {
        if (!areEqual(analyticsservice, value))
        {
            analyticsservice = value;
            changed();
        }
    }

    @Element(name="applicationservice", required=false, type=FeedApplicationService.class)
    protected FeedApplicationService applicationservice;

    public FeedApplicationService getApplicationservice()
    {
        return applicationservice;
    }

    public void setApplicationservice(FeedApplicationService value)
    {
        if (!areEqual(applicationservice, value))
        {
            applicationservice = value;
            changed();
        }
    }

    @Element(name="contentservice", required=false, type=FeedContentService.class)
    protected FeedContentService contentservice;

    public FeedContentService getContentservice()
    {
        return contentservice;
    }

    public void setContentservice(FeedContentService value)
    {
        if (!areEqual(contentservice, value))
        {
            contentservice = value;
            changed();
        }
    }

    /**
     * A plain FeedConfigService, so only root is read from this section; other children are
     * ignored because that type is not strict.
     */
    @Element(name="identityservice", required=false, type=FeedConfigService.class)
    protected FeedConfigService identityservice;

    public FeedConfigService getIdentityservice()
    {
        return identityservice;
    }

    public void setIdentityservice(FeedConfigService value)
    {
        if (!areEqual(identityservice, value))
        {
            identityservice = value;
            changed();
        }
    }

    /**
     * Same shape as identityservice; the three plain sections differ only by their element name.
     */
    @Element(name="regservice", required=false, type=FeedConfigService.class)
    protected FeedConfigService regservice;

    public FeedConfigService getRegservice()
    {
        return regservice;
    }

    public void setRegservice(FeedConfigService value)
    {
        if (!areEqual(regservice, value))
        {
            regservice = value;
            changed();
        }
    }

    @Element(name="userservice", required=false, type=FeedConfigService.class)
    protected FeedConfigService userservice;

    public FeedConfigService getUserservice()
    {
        return userservice;
    }

    public void setUserservice(FeedConfigService value)
    {
        if (!areEqual(userservice, value))
        {
            userservice = value;
            changed();
        }
    }
}
