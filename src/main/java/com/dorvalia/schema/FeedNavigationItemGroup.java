/*
 * A FeedItemGroup subtype with no added members; it reuses all inherited fields and parsing rules.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict=false)
public class FeedNavigationItemGroup extends FeedItemGroup implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedGridLayoutParent, IFeedItemGroup, IFeedGridParent, IFeedAlternates<FeedPointer> {

}
