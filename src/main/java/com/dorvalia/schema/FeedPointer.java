/*
 * Describes a link to another location: a path and params string, a target kind, optional
 * alternate pointers, and an embedded value that may already hold the destination's content. The
 * value field accepts any one of many child elements and keeps it as a plain Object, so readers
 * must test its runtime class. Value can itself be a pointer, a pivot page or an item group, and
 * alternates are pointers too, so pointers can nest recursively. FeedPagePointer and
 * FeedPaginationPointer build on this class.
 */
package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

/**
 * <p>Represents an item that points to a new location in another page.
 */
@Root(strict=false)
public class FeedPointer extends FeedPageItem implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedPointer, IFeedAlternates<FeedPointer> {

    /**
     * Each alternate is another FeedPointer, written as a repeated alternate element directly
     * under this one; if there are none, the list stays null.
     */
    @ElementList(entry="alternate", inline=true, required=false, type=FeedPointer.class)
    protected List<FeedPointer> alternates;
    /**
     * params and path are kept as raw strings; this class neither splits nor checks them.
     */
    @Element(name="params", required=false, type=String.class)
    protected String params;
    @Element(name="path", required=false, type=String.class)
    protected String path;
    /**
     * Either a target or a type child fills this same field, so either tag can name the
     * destination kind.
     */
    @ElementUnion({
       @Element(name="target", required=false, type=String.class),
       @Element(name="type", required=false, type=String.class)
    })
    protected String target;
    /**
     * The class that value ends up with depends on the tag read: a pivot child yields a
     * FeedPivotPage, list2d yields a FeedMenuItemPage, and error yields a FeedError. If none of
     * these tags appears, value stays null.
     */
    @ElementUnion({
       @Element(name="pivot", required=false, type=FeedPivotPage.class),
       @Element(name="content", required=false, type=FeedContentPage.class),
       @Element(name="player", required=false, type=FeedPlayerPage.class),
       @Element(name="history", required=false, type=FeedHistoryData.class),
       @Element(name="starRating", required=false, type=FeedStarRatingData.class),
       @Element(name="toggle", required=false, type=FeedToggleWatchlistData.class),
       @Element(name="registration", required=false, type=FeedToggleRegistrationData.class),
       @Element(name="xml", required=false, type=FeedXmlBlob.class),
       @Element(name="dialog", required=false, type=FeedEnhancedDialog.class),
       @Element(name="hub", required=false, type=FeedHubPage.class),
       @Element(name="menu", required=false, type=FeedMenuPage.class),
       @Element(name="list2d", required=false, type=FeedMenuItemPage.class),
       @Element(name="longList", required=false, type=FeedLongListPage.class),
       @Element(name="detail", required=false, type=FeedFlexGridPage.class),
       @Element(name="statictext", required=false, type=FeedStaticText.class),
       @Element(name="share", required=false, type=FeedShareData.class),
       @Element(name="item", required=false, type=FeedContentGridItem.class),
       @Element(name="page", required=false, type=FeedPageGridItem.class),
       @Element(name="button", required=false, type=FeedActionGridItem.class),
       @Element(name="pointer", required=false, type=FeedPointer.class),
       @Element(name="historyPointer", required=false, type=FeedHistoryPointer.class),
       @Element(name="filter", required=false, type=FeedFilterItem.class),
       @Element(name="items", required=false, type=FeedItemGroup.class),
       @Element(name="error", required=false, type=FeedError.class)
    })
    protected Object value;
    /**
     * A URL string kept separately from path and stored exactly as given.
     */
    @Element(name="webBrowserUrl", required=false, type=String.class)
    protected String webBrowserUrl;
    
    @Override
    public List<FeedPointer> getAlternates() {
        return this.alternates;
    }
    
    @Override
    public void setAlternates(List<FeedPointer> value) {
        if (areEqual(this.alternates, value) == false) {
            this.alternates = value;
            changed();
        }
    }
    
    @Override
    public String getParams() {
        return this.params;
    }
    
    @Override
    public void setParams(String value) {
        if (areEqual(this.params, value) == false) {
            this.params = value;
            changed();
        }
    }
    
    @Override
    public String getPath() {
        return this.path;
    }
    
    @Override
    public void setPath(String value) {
        if (areEqual(this.path, value) == false) {
            this.path = value;
            changed();
        }
    }
    
    @Override
    public String getTarget() {
        return this.target;
    }
    
    @Override
    public void setTarget(String value) {
        if (areEqual(this.target, value) == false) {
            this.target = value;
            changed();
        }
    }
    
    /**
     * Returns the raw embedded object. Because its type varies with the tag that was read, callers
     * need an instanceof check before casting.
     */
    @Override
    public Object getValue() {
        return this.value;
    }
    
    /**
     * Accepts any Object; this setter does not restrict it to the types named in the field's
     * union.
     */
    @Override
    public void setValue(Object value) {
        if (areEqual(this.value, value) == false) {
            this.value = value;
            changed();
        }
    }
    
    public String getWebBrowserUrl() {
        return this.webBrowserUrl;
    }
    
    public void setWebBrowserUrl(String value) {
        if (areEqual(this.webBrowserUrl, value) == false) {
            this.webBrowserUrl = value;
            changed();
        }
    }
    
}
