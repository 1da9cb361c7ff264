/*
 * Contract for a closed caption source, exposed as one read-write URL string.
 */
package com.dorvalia.schema;

import java.io.Serializable;

public interface IFeedClosedCaption extends Serializable {

  public String getUrl();

  public void setUrl(String value);

}
