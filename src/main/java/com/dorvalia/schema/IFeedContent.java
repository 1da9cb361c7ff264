/*
 * Read-write contract for content: a description string, FeedParams metadata and an untyped list
 * of properties whose elements may be any Object.
 */
package com.dorvalia.schema;

import java.io.Serializable;
import java.util.List;

public interface IFeedContent extends Serializable {

  public String getDescription();

  public FeedParams getMetadata();

  public List<Object> getProperties();

  public void setDescription(String value);

  public void setMetadata(FeedParams value);

  public void setProperties(List<Object> value);

}
