package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Data to share.
 */
@Root(strict = false)
public class FeedShareData extends ObservableFeedObject implements IFeedShareData, IFeedTitledItem, IFeedTitle, IFeedImageItem {

	/**
	 * @see #"description"
	 */
	@Element(name = "description", required = false, type = String.class)
	protected String description;

	/**
	 * @see #"subtitle"
	 */
	@Element(name = "subtitle", required = false, type = String.class)
	protected String subtitle;

	/**
	 * @see #"thumbnail"
	 */
	@Element(name = "thumbnail", required = false, type = FeedImage.class)
	protected FeedImage thumbnail;

	/**
	 * @see #"title"
	 */
	@Element(name = "title", required = false, type = String.class)
	protected String title;

	/**
	 * @see #"url"
	 */
	@Element(name = "url", required = false, type = String.class)
	protected String url;

	/**
	 * Description of item.
	 */
	@Override
	public String getDescription() {
		// Every field is optional. description, subtitle, title and url are text, and any of them
		// may be null.
		return description;
	}

	/**
	 * @see #"description"
	 */
	@Override
	public void setDescription(String value) {
		if (!areEqual(this.description, value)) {
			this.description = value;
			changed();
		}
	}

	/**
	 * Subtitle of Item.
	 */
	@Override
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * @see #"subtitle"
	 */
	@Override
	public void setSubtitle(String value) {
		if (!areEqual(this.subtitle, value)) {
			this.subtitle = value;
			changed();
		}
	}

	/**
	 * Thumbnail image.
	 */
	@Override
	public FeedImage getThumbnail() {
		// thumbnail is a nested FeedImage element, not a string like FeedProperty's thumbnail.
		return thumbnail;
	}

	/**
	 * @see #"thumbnail"
	 */
	@Override
	public void setThumbnail(FeedImage value) {
		if (!areEqual(this.thumbnail, value)) {
			this.thumbnail = value;
			changed();
		}
	}

	/**
	 * Title of Item.
	 */
	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * @see #"title"
	 */
	@Override
	public void setTitle(String value) {
		// setTitle notifies observers only when the title differs per areEqual.
		if (!areEqual(this.title, value)) {
			this.title = value;
			changed();
		}
	}

	/**
	 * Share item URL or other identifying string.
	 */
	@Override
	public String getUrl() {
		// url is not checked here, so any identifying string is kept exactly as given.
		return url;
	}

	/**
	 * @see #"url"
	 */
	@Override
	public void setUrl(String value) {
		if (!areEqual(this.url, value)) {
			this.url = value;
			changed();
		}
	}
}
