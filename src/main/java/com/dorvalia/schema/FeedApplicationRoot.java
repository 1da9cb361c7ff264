/*
 * Top-level document whose root element is named cypressX. It wraps one payload drawn from many
 * kinds: pages, dialogs, pointers, grid items, user data, authentication results or errors. The
 * child's element name decides which Java type is created, so readers of getItem must check the
 * class of the returned object. Setting the item goes through the same change guard as the other
 * schema classes.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(name="cypressX", strict=false)
public class FeedApplicationRoot extends ObservableFeedObject
{
    /**
     * The child's element name picks the class. A button child becomes a FeedActionGridItem, item
     * becomes a FeedContentGridItem and items becomes a FeedItemGroup. If no listed child is
     * present the field stays null, and other children are skipped because the root is not strict.
     */
    @ElementUnion(
    {
        @Element(name="button", required=false, type=FeedActionGridItem.class),
        @Element(name="pointer", required=false, type=FeedPointer.class),
        @Element(name="dialog", required=false, type=FeedEnhancedDialog.class),
        @Element(name="pivot", required=false, type=FeedPivotPage.class),
        @Element(name="hub", required=false, type=FeedHubPage.class),
        @Element(name="menu", required=false, type=FeedMenuPage.class),
        @Element(name="list2d", required=false, type=FeedMenuItemPage.class),
        @Element(name="longList", required=false, type=FeedLongListPage.class),
        @Element(name="detail", required=false, type=FeedFlexGridPage.class),
        @Element(name="content", required=false, type=FeedContentPage.class),
        @Element(name="player", required=false, type=FeedPlayerPage.class),
        @Element(name="statictext", required=false, type=FeedStaticText.class),
        @Element(name="share", required=false, type=FeedShareData.class),
        @Element(name="toggle", required=false, type=FeedToggleWatchlistData.class),
        @Element(name="history", required=false, type=FeedHistoryData.class),
        @Element(name="starRating", required=false, type=FeedStarRatingData.class),
        @Element(name="watchlist", required=false, type=FeedWatchlistContent.class),
        @Element(name="registration", required=false, type=FeedToggleRegistrationData.class),
        @Element(name="page", required=false, type=FeedPageGridItem.class),
        @Element(name="historyPointer", required=false, type=FeedHistoryPointer.class),
        @Element(name="filter", required=false, type=FeedFilterItem.class),
        @Element(name="item", required=false, type=FeedContentGridItem.class),
        @Element(name="authentication", required=false, type=FeedAuthenticationResponse.class),
        @Element(name="codeAuthentication", required=false, type=FeedRegistrationData.class),
        @Element(name="error", required=false, type=FeedError.class),
        @Element(name="items", required=false, type=FeedItemGroup.class),
    })
    protected Object item;

    /**
     * The return type is Object, so callers cast after an instanceof test against the classes in
     * the union above.
     */
    public Object getItem()
    {
        return item;
    }

    public void setItem(Object value)
    {
        if (!areEqual(item, value))
        {
            item = value;
            changed();
        }
    }
}
