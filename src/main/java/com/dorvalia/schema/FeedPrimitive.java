package com.dorvalia.schema;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Attributes the feed adds beyond these two are skipped because strict is false. A missing
 * attribute leaves its field null.
 */
@Root(strict = false)
public class FeedPrimitive extends ObservableFeedObject implements IFeedPrimitive, IFeedStyleIds {

	/**
	 * @see #"platforms"
	 */
	@Attribute(name = "platforms", required = false)
	protected String platforms;

	/**
	 * @see #"styleIds"
	 */
	@Attribute(name = "styleIds", required = false)
	protected String styleIds;

	/**
	 * Platform identifier for platform-specific overriding.
	 */
	@Override
	public String getPlatforms() {
		return platforms;
	}

	/**
	 * @see #"platforms"
	 */
	@Override
	public void setPlatforms(String value) {
		// changed() runs only when areEqual reports a difference, so assigning the same string
		// again notifies no one.
		if (!areEqual(this.platforms, value)) {
			this.platforms = value;
			changed();
		}
	}

	/**
	 * StyleIds to use to look up styles in
	 * <b>StyleSheet</b>.
	 */
	@Override
	public String getStyleIds() {
		return styleIds;
	}

	/**
	 * StyleIds to use to look up styles in
	 * <b>StyleSheet</b>.
	 */
	@Override
	public void setStyleIds(String value) {
		if (!areEqual(this.styleIds, value)) {
			this.styleIds = value;
			changed();
		}
	}
}
