/*
 * Read-write contract for one animation point, made of a duration, a scale and x and y positions,
 * all held as doubles.
 */
package com.dorvalia.schema;

import java.io.Serializable;

public interface IFeedAnimationCoordinates extends Serializable {

  public double getDuration();

  public double getScale();

  public double getX();

  public double getY();

  public void setDuration(double value);

  public void setScale(double value);

  public void setX(double value);

  public void setY(double value);

}
