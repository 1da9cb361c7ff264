/*
 * Read-write contract for a content rating, made of a rating string and a region string.
 */
package com.dorvalia.schema;

import java.io.Serializable;

public interface IFeedContentRating extends Serializable {

  public String getRating();

  public String getRegion();

  public void setRating(String value);

  public void setRegion(String value);

}
