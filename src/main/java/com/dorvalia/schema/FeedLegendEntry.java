/*
 * An action grid item that adds one optional "button" child element, held as plain text. The
 * setter replaces the value and calls changed() only when areEqual reports a change.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedLegendEntry extends FeedActionGridItem implements IFeedVisualStatesItem, IFeedItem, IFeedIDItem,
        IFeedThemes, IFeedStyleIds, IFeedGridItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem,
        IFeedRatedContentItem, IFeedLegendItem, IFeedAdornerItem, IFeedFormattedTextItem, IFeedActionGridItem,
        IFeedImageItem, IFeedLegendEntry
{
    /**
     * Here the button is a String, whereas in FeedLoginItem a "button" element maps to a whole
     * FeedActionGridItem.
     */
    @Element(name = "button", required = false, type = String.class)
    protected String button;
    
    @Override
    public String getButton()
    {
        return button;
    }
    
    @Override
    public void setButton(String value)
    {
        if (!areEqual(button,value))
        {
            button = value;
            changed();
        }
    }
}
