/*
 * The base type for items placed on a page: an optional action button plus platform, style and
 * theme strings. platforms and styleIds come from attributes on the item's own tag, while themes
 * and the button come from child elements. FeedPointer extends this class, so FeedPointer,
 * FeedPagePointer and FeedPaginationPointer all inherit these members.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedPageItem extends ObservableFeedObject implements IFeedPageItem, IFeedStyleIds, IFeedThemes {

    /**
     * One field serves two tag names: either a pageButton or a pageItem child is read into the
     * same FeedActionGridItem.
     */
    @ElementUnion({
       @Element(name="pageButton", required=false, type=FeedActionGridItem.class),
       @Element(name="pageItem", required=false, type=FeedActionGridItem.class)
    })
    protected FeedActionGridItem pageButton;
    /**
     * These values are read from attributes of the item's own tag rather than from child elements;
     * a missing attribute leaves the field null.
     */
    @Attribute(name="platforms", required=false)
    protected String platforms;
    @Attribute(name="styleIds", required=false)
    protected String styleIds;
    @Element(name="themes", required=false, type=String.class)
    protected String themes;
    
    @Override
    public FeedActionGridItem getPageButton() {
        return this.pageButton;
    }
    
    @Override
    public void setPageButton(FeedActionGridItem value) {
        // Only a difference reported by areEqual assigns the value and calls changed(). The button
        // object is stored by reference, so later edits made to it bypass changed().
        if (areEqual(this.pageButton, value) == false) {
            this.pageButton = value;
            changed();
        }
    }
    
    @Override
    public String getPlatforms() {
        return this.platforms;
    }
    
    @Override
    public void setPlatforms(String value) {
        if (areEqual(this.platforms, value) == false) {
            this.platforms = value;
            changed();
        }
    }
    
    @Override
    public String getStyleIds() {
        return this.styleIds;
    }
    
    @Override
    public void setStyleIds(String value) {
        if (areEqual(this.styleIds, value) == false) {
            this.styleIds = value;
            changed();
        }
    }
    
    @Override
    public String getThemes() {
        return this.themes;
    }
    
    @Override
    public void setThemes(String value) {
        if (areEqual(this.themes, value) == false) {
            this.themes = value;
            changed();
        }
    }
    
}
