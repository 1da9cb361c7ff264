/*
 * Adds an ordered, mixed list of page items to FeedPage, where each child's tag name picks the
 * class it is read into.
 */
package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/**
 * <p>A base class for a type of feed page.
 */
@Root(strict=false)
public class FeedPivotPage extends FeedPage implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedGridLayoutParent, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedAnalyticsItem, IFeedAlternates<FeedPointer>, IFeedHeroParent, IFeedLegendItem, IFeedPivotPage {
    
    /**
     * Maps tag names to types: pointer to FeedPagePointer, detail and gridPivotItem both to
     * FeedFlexGridPage, menuItem to FeedMenuItemPage, and content to FeedContentPage.
     * FeedMenuItemPage is itself a FeedPivotPage, so menuItem entries can hold further items, and
     * menus can nest as deep as the feed goes.
     */
    @ElementListUnion({
        @ElementList(entry="pointer", inline=true, required=false, type=FeedPagePointer.class),
        @ElementList(entry="detail", inline=true, required=false, type=FeedFlexGridPage.class),
        @ElementList(entry="gridPivotItem", inline=true, required=false, type=FeedFlexGridPage.class),
        @ElementList(entry="menuItem", inline=true, required=false, type=FeedMenuItemPage.class),
        @ElementList(entry="content", inline=true, required=false, type=FeedContentPage.class)
    })
    protected List<FeedPageItem> items;
    
    @Override
    public List<FeedPageItem> getItems() {
        return this.items;
    }
    
    @Override
    public void setItems(List<FeedPageItem> value) {
        if (areEqual(this.items, value) == false) {
            this.items = value;
            changed();
        }
    }    
}
