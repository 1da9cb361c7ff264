/*
 * Adds one optional url child element to the shared video stream fields, and its setter follows
 * the same rule as every other feed setter.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedUrlBasedVideoStream extends FeedVideoStream implements IFeedVideoStream, IFeedAnalyticsItem, IFeedUrlBasedVideoStream {

  @Element(name="url", required=false, type=String.class)
  protected String url;

  public String getUrl() {
    return url;
  }

  /**
   * Calls changed() only when areEqual reports a difference, so assigning the same url again stays
   * silent.
   */
  public void setUrl(String value) {
    if (!areEqual(this.url, value)) {
      this.url = value;
      changed();
    }
  }

}
