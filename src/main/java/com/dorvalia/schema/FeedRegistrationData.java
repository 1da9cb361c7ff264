package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Device code and URL to sign in to provider.
 */
@Root(strict = false)
public class FeedRegistrationData extends FeedPage implements IFeedPageItem, IFeedStyleIds, IFeedThemes, IFeedGridLayoutParent, IFeedPage, IFeedTitledItem, IFeedTitle, IFeedAnalyticsItem, IFeedAlternates<FeedPointer>, IFeedHeroParent, IFeedLegendItem {

	/**
	 * @see #"code"
	 */
	@Element(name = "code", required = false, type = String.class)
	protected String code;

	/**
	 * @see #"content"
	 */
	@Element(name = "content", required = false, type = FeedContent.class)
	protected FeedContent content;

	/**
	 * @see #"footer"
	 */
	@Element(name = "footer", required = false, type = String.class)
	protected String footer;

	/**
	 * @see #"header"
	 */
	@Element(name = "header", required = false, type = String.class)
	protected String header;

	/**
	 * @see #"postCode"
	 */
	@Element(name = "postCode", required = false, type = String.class)
	protected String postCode;

	/**
	 * @see #"postUrl"
	 */
	@Element(name = "postUrl", required = false, type = String.class)
	protected String postUrl;

	/**
	 * @see #"preUrl"
	 */
	@Element(name = "preUrl", required = false, type = String.class)
	protected String preUrl;

	/**
	 * @see #"uniqueId"
	 */
	@Element(name = "uniqueId", required = false, type = String.class)
	protected String uniqueId;

	/**
	 * @see #"url"
	 */
	@Element(name = "url", required = false, type = String.class)
	protected String url;

	/**
	 * Device code for verifying registration.
	 */
	public String getCode() {
		// code, header, footer, postCode, preUrl, postUrl, uniqueId and url are stored as raw
		// element text. Nothing here checks their format, so url may hold any string or null.
		return code;
	}

	/**
	 * @see #"code"
	 */
	public void setCode(String value) {
		// changed() fires only on a real change per areEqual. Setting equal text again leaves
		// observers untouched.
		if (!areEqual(this.code, value)) {
			this.code = value;
			changed();
		}
	}

	/**
	 * Content to render with registration code.
	 */
	public FeedContent getContent() {
		// content is the one structured child, read as a FeedContent. It is null when the element
		// is absent.
		return content;
	}

	/**
	 * @see #"content"
	 */
	public void setContent(FeedContent value) {
		if (!areEqual(this.content, value)) {
			this.content = value;
			changed();
		}
	}

	/**
	 * Footer of text entry page.
	 */
	public String getFooter() {
		return footer;
	}

	/**
	 * @see #"footer"
	 */
	public void setFooter(String value) {
		if (!areEqual(this.footer, value)) {
			this.footer = value;
			changed();
		}
	}

	/**
	 * Header of text entry page.
	 */
	public String getHeader() {
		return header;
	}

	/**
	 * @see #"header"
	 */
	public void setHeader(String value) {
		if (!areEqual(this.header, value)) {
			this.header = value;
			changed();
		}
	}

	/**
	 * @see #"postCode"
	 */
	public String getPostCode() {
		return postCode;
	}

	/**
	 * @see #"postCode"
	 */
	public void setPostCode(String value) {
		if (!areEqual(this.postCode, value)) {
			this.postCode = value;
			changed();
		}
	}

	/**
	 * @see #"postUrl"
	 */
	public String getPostUrl() {
		return postUrl;
	}

	/**
	 * @see #"postUrl"
	 */
	public void setPostUrl(String value) {
		if (!areEqual(this.postUrl, value)) {
			this.postUrl = value;
			changed();
		}
	}

	/**
	 * @see #"preUrl"
	 */
	public String getPreUrl() {
		return preUrl;
	}

	/**
	 * @see #"preUrl"
	 */
	public void setPreUrl(String value) {
		if (!areEqual(this.preUrl, value)) {
			this.preUrl = value;
			changed();
		}
	}

	/**
	 * Device unique identifier.
	 */
	public String getUniqueId() {
		// This uniqueId is a plain string, whereas FeedRegistrationCredentials holds uniqueId as a
		// FeedFilterItem.
		return uniqueId;
	}

	/**
	 * @see #"uniqueId"
	 */
	public void setUniqueId(String value) {
		if (!areEqual(this.uniqueId, value)) {
			this.uniqueId = value;
			changed();
		}
	}

	/**
	 * @see #"url"
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @see #"url"
	 */
	public void setUrl(String value) {
		if (!areEqual(this.url, value)) {
			this.url = value;
			changed();
		}
	}
}
