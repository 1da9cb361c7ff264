/*
 * Empty serializable marker shared by advertisement types such as FeedVastAdvertisement.
 */
package com.dorvalia.schema;

import java.io.Serializable;

public interface IFeedAdvertisement extends Serializable {

}
