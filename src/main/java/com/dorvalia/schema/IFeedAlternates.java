/*
 * Generic contract for a read-write list of alternates of type T.
 */
package com.dorvalia.schema;

import java.io.Serializable;
import java.util.List;

public interface IFeedAlternates<T> extends Serializable {

  public List<T> getAlternates();

  public void setAlternates(List<T> value);

}
