/*
 * Closed caption whose URL is the text content of its element. The URL is optional and is updated
 * through a change-guarded setter.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict=false)
public class FeedClosedCaptionUrl extends FeedClosedCaption
    implements IFeedClosedCaption
{
    @Text(required=false)
    protected String url;

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public void setUrl(String value)
    {
        if (!areEqual(url, value))
        {
            url = value;
            changed();
        }
    }
}
