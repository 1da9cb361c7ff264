/*
 * Contract for objects that carry read-write analytics parameters as FeedParams; FeedVideoStream
 * implements it.
 */
package com.dorvalia.schema;

import java.io.Serializable;

public interface IFeedAnalyticsItem extends Serializable {

  public FeedParams getAnalytics();

  public void setAnalytics(FeedParams value);

}
