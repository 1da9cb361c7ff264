/*
 * Visual state contract holding a read-write list of FeedAnimationCoordinates points.
 */
package com.dorvalia.schema;

import java.util.List;

public interface IFeedCoordsState extends IFeedVisualStates {

  public List<FeedAnimationCoordinates> getCoords();

  public void setCoords(List<FeedAnimationCoordinates> value);

}
