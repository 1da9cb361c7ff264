/*
 * Image contract with alternates and visuals that redeclares getAdorners and adds setAdorners,
 * which makes adorners writable.
 */
package com.dorvalia.schema;

import java.util.List;

public interface IFeedBackground extends IFeedImage, IFeedAlternates<FeedImage> , IFeedStyleIds, IFeedVisualStatesItem, IFeedAdornerItem {

  public List<FeedItem> getAdorners();

  public void setAdorners(List<FeedItem> value);

}
