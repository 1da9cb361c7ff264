/*
 * Models an advertisement whose url is the text content of the element itself, not a child
 * element.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class FeedVastAdvertisement extends FeedAdvertisement implements IFeedAdvertisement, IFeedVastAdvertisement {

  @Text(required=false)
  protected String url;

  public String getUrl() {
    return url;
  }

  /**
   * Stores the value and calls changed() only when areEqual finds that it differs from the current
   * url.
   */
  public void setUrl(String value) {
    if (!areEqual(this.url, value)) {
      this.url = value;
      changed();
    }
  }

}
