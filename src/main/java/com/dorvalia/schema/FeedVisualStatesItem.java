/*
 * Holds the list of visual states for an item, read from a visuals element whose children are
 * typed by name, such as parallax or kenBurns.
 */
package com.dorvalia.schema;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedVisualStatesItem extends ObservableFeedObject implements IFeedVisualStatesItem {

  /**
   * Read as a visualsList, while setVisuals stores whatever list it is given without copying.
   */
  @Element(name="visuals", required=false, type=visualsList.class)
  protected List<FeedVisualStates> visuals;

  public List<FeedVisualStates> getVisuals() {
    return visuals;
  }

  public void setVisuals(List<FeedVisualStates> value) {
    if (!areEqual(this.visuals, value)) {
      this.visuals = value;
      changed();
    }
  }

  /**
   * Union target for visuals: the element name of each child chooses its class, so a
   * visibleThenFade child becomes a FeedVideoMetadataVisibleThenFadeState and is added to this
   * list.
   */
  public static class visualsList extends ArrayList<FeedVisualStates> {

    // The serializer fills this list itself through the union field
    @ElementListUnion({
      @ElementList(entry="CurrentSelection", inline=true, required=false, type=FeedCurrentSelectionState.class),
      @ElementList(entry="focusColor", inline=true, required=false, type=FeedFocusColor.class),
      @ElementList(entry="kenBurns", inline=true, required=false, type=FeedKenBurnsState.class),
      @ElementList(entry="offset", inline=true, required=false, type=FeedOffsetVisual.class),
      @ElementList(entry="parallax", inline=true, required=false, type=FeedParallaxState.class),
      @ElementList(entry="visibleThenFade", inline=true, required=false, type=FeedVideoMetadataVisibleThenFadeState.class)
    })
    protected List<FeedVisualStates> list = this;

  }

}
