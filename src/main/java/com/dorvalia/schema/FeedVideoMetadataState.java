/*
 * Visual state subtype with no fields of its own; FeedVideoMetadataVisibleThenFadeState extends
 * it.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedVideoMetadataState extends FeedVisualStates implements IFeedVisualStates {

}
