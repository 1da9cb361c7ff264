/*
 * Empty, non-strict base for closed caption types; FeedClosedCaptionUrl extends it.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedClosedCaption extends ObservableFeedObject
{
}
