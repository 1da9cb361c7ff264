/*
 * Wraps a single string of XML content and applies the observable change rule to it.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root(strict = false)
public class FeedXmlBlob extends ObservableFeedObject {

  /**
   * The stored string is whatever InputNodeConverter produces when reading.
   */
  @Convert(InputNodeConverter.class)
  protected String content;

  public String getContent() {
    return content;
  }

  public void setContent(String value) {
    if (!areEqual(this.content, value)) {
      this.content = value;
      changed();
    }
  }

}
