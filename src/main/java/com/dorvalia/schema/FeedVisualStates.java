/*
 * Empty base type for visual states, observable through ObservableFeedObject and read leniently.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class FeedVisualStates extends ObservableFeedObject implements IFeedVisualStates {

}
