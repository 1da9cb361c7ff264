/*
 * A FeedPage that holds a video to play and an optional custom panel, both read from child
 * elements; all other page fields are inherited. Its setters assign and call changed() only when
 * areEqual reports a difference.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedPlayerPage extends FeedPage implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedGridLayoutParent, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedAnalyticsItem, IFeedAlternates<FeedPointer>, IFeedHeroParent, IFeedLegendItem, IFeedPlayerPage {

    /**
     * The custom panel reuses FeedFlexGridPage, the same type FeedPivotPage uses for its detail
     * entries.
     */
    @Element(name="customPanel", required=false, type=FeedFlexGridPage.class)
    protected FeedFlexGridPage customPanel;
    /**
     * The item element is read as FeedVideoData; when it is absent the field is null.
     */
    @Element(name="item", required=false, type=FeedVideoData.class)
    protected FeedVideoData item;
    
    @Override    
    public FeedFlexGridPage getCustomPanel() {
        return this.customPanel;
    }

    @Override    
    public void setCustomPanel(FeedFlexGridPage value) {
        if (areEqual(this.customPanel, value) == false) {
            this.customPanel = value;
            changed();
        }
    }
    
    @Override
    public FeedVideoData getItem() {
        return this.item;
    }

    @Override
    public void setItem(FeedVideoData value) {
        if (areEqual(this.item, value) == false) {
            this.item = value;
            changed();
        }
    }

}
