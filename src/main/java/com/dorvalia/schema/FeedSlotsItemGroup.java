package com.dorvalia.schema;

import org.simpleframework.xml.Root;

/**
 * Slots item group.
 */
@Root(strict = false)
public class FeedSlotsItemGroup extends FeedItemGroup implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedGridLayoutParent, IFeedItemGroup, IFeedGridParent, IFeedAlternates<FeedPointer> {
}
