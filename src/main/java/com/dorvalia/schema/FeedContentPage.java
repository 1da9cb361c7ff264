/*
 * Models a page whose body is a single grid item, chosen by the name of its child element. Setting
 * the content calls changed() only when the new value differs by areEqual.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementUnion;
import org.simpleframework.xml.Root;

/**
* Represents a page that contains one element.
*/
@Root(strict = false)
public class FeedContentPage
	extends FeedPage
	implements IFeedPageItem, IFeedStyleIds, IFeedThemes,
		IFeedGridLayoutParent, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedAnalyticsItem, IFeedAlternates<FeedPointer>,
		IFeedHeroParent, IFeedLegendItem, IFeedContentPage
{
	/**
	 * The element name picks the concrete class: for example <item> is read as a
	 * FeedContentGridItem and <carousel> as a FeedCarouselItem, and each of them is stored in this
	 * one FeedItem field.
	 */
	@ElementUnion(
	{
		@Element(name = "ad", type = FeedAdGridItem.class, required = false),
		@Element(name = "item", type = FeedContentGridItem.class, required = false),
		@Element(name = "page", type = FeedPageGridItem.class, required = false),
		@Element(name = "button", type = FeedActionGridItem.class, required = false),
		@Element(name = "login", type = FeedLoginItem.class, required = false),
		@Element(name = "image", type = FeedImageGridItem.class, required = false),
		@Element(name = "statictext", type = FeedStaticText.class, required = false),
		@Element(name = "text", type = FeedScrollableTextItem.class, required = false),
		@Element(name = "carousel", type = FeedCarouselItem.class, required = false)
	})
	protected FeedItem content;

	public FeedContentPage()
	{
	}

	public FeedItem getContent()
	{
		return content;
	}

	public void setContent(FeedItem value)
	{
		if (!areEqual(content, value))
		{
			content = value;
			changed();
		}
	}
}
