/*
 * Stream variant, selected by the youtube element, that adds an optional id to the shared stream
 * fields.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedYoutubeStream extends FeedVideoStream implements IFeedVideoStream, IFeedAnalyticsItem {

  @Element(name="id", required=false, type=String.class)
  protected String id;

  public String getId() {
    return id;
  }

  /**
   * Fires changed() only when the id actually differs.
   */
  public void setId(String value) {
    if (!areEqual(this.id, value)) {
      this.id = value;
      changed();
    }
  }

}
