/*
 * Authentication response read from XML: an anonymous flag, an error string, free-form parameters
 * and a token. Nothing is required, so a response may carry a token, an error, both or neither,
 * and callers check each value for null.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(strict=false)
public class FeedAuthenticationResponse extends ObservableFeedObject
    implements IFeedAuthenticationResponse
{
    /**
     * A missing element leaves this false.
     */
    @Element(name="anonymous", required=false, type=boolean.class)
    protected boolean anonymous;

    @Override
    public boolean getAnonymous()
    {
        return anonymous;
    }

    @Override
    public void setAnonymous(boolean value)
    {
        if (!areEqual(anonymous, value))
        {
            anonymous = value;
            changed();
        }
    }

    @Element(name="error", required=false, type=String.class)
    protected String error;

    @Override
    public String getError()
    {
        return error;
    }

    @Override
    public void setError(String value)
    {
        if (!areEqual(error, value))
        {
            error = value;
            changed();
        }
    }

    /**
     * Built by the params converter when the serializer runs with AnnotationStrategy.
     */
    @Element(name="parameters", required=false, type=FeedParams.class)
    @Convert(InputNodeConverter.FeedParamsConverter.class)
    protected FeedParams parameters;

    public FeedParams getParameters()
    {
        return parameters;
    }

    public void setParameters(FeedParams value)
    {
        if (!areEqual(parameters, value))
        {
            parameters = value;
            changed();
        }
    }

    /**
     * Stays null when the response has no token element, for example when it carries only an
     * error.
     */
    @Element(name="token", required=false, type=String.class)
    protected String token;

    @Override
    public String getToken()
    {
        return token;
    }

    @Override
    public void setToken(String value)
    {
        if (!areEqual(token, value))
        {
            token = value;
            changed();
        }
    }
}
