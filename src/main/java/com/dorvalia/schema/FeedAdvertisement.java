/*
 * Empty, non-strict advertisement type that adds nothing to the observable base.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedAdvertisement extends ObservableFeedObject
    implements IFeedAdvertisement
{
}
