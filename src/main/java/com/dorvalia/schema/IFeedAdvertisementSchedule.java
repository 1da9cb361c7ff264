/*
 * Analytics item contract with one read-write boolean flag named uac.
 */
package com.dorvalia.schema;

public interface IFeedAdvertisementSchedule extends IFeedAnalyticsItem {

  public boolean getUac();

  public void setUac(boolean value);

}
