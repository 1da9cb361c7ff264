/*
 * Holds a watchlist as a list of pointers read from an items element, where the name of each child
 * picks the pointer class.
 */
package com.dorvalia.schema;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedWatchlistContent extends ObservableFeedObject implements IFeedWatchlistContent {

  @Element(name="items", required=false, type=itemsList.class)
  protected List<FeedPointer> items;

  public List<FeedPointer> getItems() {
    return items;
  }

  public void setItems(List<FeedPointer> value) {
    if (!areEqual(this.items, value)) {
      this.items = value;
      changed();
    }
  }

  /**
   * Since list aliases this, parsed historyItem, item and starItem entries go straight into the
   * ArrayList and are held as FeedPointer.
   */
  public static class itemsList extends ArrayList<FeedPointer> {

    // The serializer fills this list itself through the union field
    @ElementListUnion({
      @ElementList(entry="historyItem", inline=true, required=false, type=FeedHistoryPointer.class),
      @ElementList(entry="item", inline=true, required=false, type=FeedPointer.class),
      @ElementList(entry="starItem", inline=true, required=false, type=FeedStarRatingPointer.class)
    })
    protected List<FeedPointer> list = this;

  }

}
