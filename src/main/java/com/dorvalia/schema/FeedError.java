/*
 * Carries an error reply read from XML: an error code, a technical message and a message for the
 * user, each optional and null when missing. The fields are capitalised while the XML names are
 * lower camel case; the @Element names, not the field names, decide what is read. Setters call
 * changed() only on a real change.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedError
	extends ObservableFeedObject
{
	@Element(name = "errorCode", type = String.class, required = false)
	protected String ErrorCode;
	@Element(name = "techErrorMessage", type = String.class, required = false)
	protected String TechErrorMessage;
	@Element(name = "userErrorMessage", type = String.class, required = false)
	protected String UserErrorMessage;

	public FeedError()
	{
	}

	public String getErrorCode()
	{
		return ErrorCode;
	}

	public void setErrorCode(String value)
	{
		if (!areEqual(ErrorCode, value))
		{
			ErrorCode = value;
			changed();
		}
	}

	public String getTechErrorMessage()
	{
		return TechErrorMessage;
	}

	public void setTechErrorMessage(String value)
	{
		if (!areEqual(TechErrorMessage, value))
		{
			TechErrorMessage = value;
			changed();
		}
	}

	public String getUserErrorMessage()
	{
		return UserErrorMessage;
	}

	public void setUserErrorMessage(String value)
	{
		if (!areEqual(UserErrorMessage, value))
		{
			UserErrorMessage = value;
			changed();
		}
	}
}
