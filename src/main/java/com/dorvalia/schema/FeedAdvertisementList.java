/*
 * Advertisement schedule that also reads a list of scheduled ads, keeping the inherited analytics
 * and uac values.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedAdvertisementList extends FeedAdvertisementSchedule
    implements IFeedAdvertisementSchedule, IFeedAnalyticsItem
{
    /**
     * Not inline, so the ad entries sit inside a wrapper element named after the field, items;
     * each ad entry becomes a FeedScheduledAdvertisement.
     */
    @ElementList(entry="ad", required=false, type=FeedScheduledAdvertisement.class)
    protected java.util.List<FeedScheduledAdvertisement> items;

    public java.util.List<FeedScheduledAdvertisement> getItems()
    {
        return items;
    }

    public void setItems(java.util.List<FeedScheduledAdvertisement> value)
    {
        if (!areEqual(items, value))
        {
            items = value;
            changed();
        }
    }
}
