/*
 * Ties an item group to a named watchlist, with an optional nested group layout and an item cap.
 * Unions let both the name and the nested group arrive under several element names.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedWatchlistItemGroup extends FeedItemGroup implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedGridLayoutParent, IFeedItemGroup, IFeedGridParent, IFeedAlternates<FeedPointer> {

  /**
   * A slots, navigation or items element selects FeedSlotsItemGroup, FeedNavigationItemGroup or
   * plain FeedItemGroup respectively.
   */
  @ElementUnion({
    @Element(name="slots", required=false, type=FeedSlotsItemGroup.class),
    @Element(name="navigation", required=false, type=FeedNavigationItemGroup.class),
    @Element(name="items", required=false, type=FeedItemGroup.class)
  })
  protected FeedItemGroup groupType;

  /**
   * A primitive int, so it reads as 0 when maxItems is absent.
   */
  @Element(name="maxItems", required=false, type=int.class)
  protected int maxItems;

  /**
   * A title, watchlist or name element fills this one string.
   */
  @ElementUnion({
    @Element(name="title", required=false, type=String.class),
    @Element(name="watchlist", required=false, type=String.class),
    @Element(name="name", required=false, type=String.class)
  })
  protected String watchlist;

  public FeedItemGroup getGroupType() {
    return groupType;
  }

  public void setGroupType(FeedItemGroup value) {
    if (!areEqual(this.groupType, value)) {
      this.groupType = value;
      changed();
    }
  }

  public int getMaxItems() {
    return maxItems;
  }

  public void setMaxItems(int value) {
    if (!areEqual(this.maxItems, value)) {
      this.maxItems = value;
      changed();
    }
  }

  public String getWatchlist() {
    return watchlist;
  }

  public void setWatchlist(String value) {
    if (!areEqual(this.watchlist, value)) {
      this.watchlist = value;
      changed();
    }
  }

}
