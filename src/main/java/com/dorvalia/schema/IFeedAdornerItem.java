/*
 * Read-only contract exposing a list of adorner items; IFeedBackground adds the setter.
 */
package com.dorvalia.schema;

import java.io.Serializable;
import java.util.List;

public interface IFeedAdornerItem extends Serializable {

  public List<FeedItem> getAdorners();

}
