/*
 * Grid item contract that adds one read-write ad URI string to the titled, analytics-capable item
 * interfaces.
 */
package com.dorvalia.schema;

public interface IFeedAdGridItem extends IFeedGridItem, IFeedItem, IFeedIDItem, IFeedThemes, IFeedVisualStatesItem, IFeedPointerItem, IFeedTitle, IFeedAnalyticsItem, IFeedTitledItem {

  public String getAdUri();

  public void setAdUri(String value);

}
