/*
 * A FeedPivotPage that also carries three optional icon strings, read from the defaultIcon,
 * focusedIcon and selectedIcon child elements. Everything else, including the nested items list,
 * is inherited from FeedPivotPage. Each icon setter assigns the value and calls changed() only
 * when areEqual reports a difference.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false makes Simple skip child elements and attributes that have no matching field, so a
 * feed with extra markup still loads.
 */
@Root(strict=false)
public class FeedMenuItemPage extends FeedPivotPage implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedGridLayoutParent, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedAnalyticsItem, IFeedAlternates<FeedPointer>, IFeedHeroParent, IFeedLegendItem, IFeedPivotPage {

    /**
     * All three icons are optional strings; a missing element leaves its field null.
     */
    @Element(name="defaultIcon", required=false, type=String.class)
    protected String defaultIcon;
    @Element(name="focusedIcon", required=false, type=String.class)
    protected String focusedIcon;
    @Element(name="selectedIcon", required=false, type=String.class)
    protected String selectedIcon;
    
    public String getDefaultIcon() {
        return this.defaultIcon;
    }
    
    public void setDefaultIcon(String value) {
        // Assignment and changed() happen only when areEqual sees a difference, so setting the
        // same icon repeatedly calls changed() no more than once.
        if (areEqual(this.defaultIcon, value) == false) {
            this.defaultIcon = value;
            changed();
        }
    }
    
    public String getFocusedIcon() {
        return this.focusedIcon;
    }
    
    public void setFocusedIcon(String value) {
        if (areEqual(this.focusedIcon, value) == false) {
            this.focusedIcon = value;
            changed();
        }
    }
    
    public String getSelectedIcon() {
        return this.selectedIcon;
    }
    
    public void setSelectedIcon(String value) {
        if (areEqual(this.selectedIcon, value) == false) {
            this.selectedIcon = value;
            changed();
        }
    }
}
