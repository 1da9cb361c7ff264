/*
 * Holds one property read from XML as four optional string child elements, name, style, thumbnail
 * and value, with strict = false so unknown child elements are skipped. Each setter writes its
 * field and calls changed() only when areEqual reports that the new value differs, so assigning
 * the current value again changes nothing. The getters hand back the stored field as it is.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Single property
 */
@Root(strict = false)
public class FeedProperty extends ObservableFeedObject implements IFeedProperty {

	/**
	 * @see com.dorvalia.schema.FeedProperty#"name"
	 */
	@Element(name = "name", required = false, type = String.class)
	protected String name;

	/**
	 * @see com.dorvalia.schema.FeedProperty#"style"
	 */
	@Element(name = "style", required = false, type = String.class)
	protected String style;

	/**
	 * @see com.dorvalia.schema.FeedProperty#"thumbnail"
	 */
	@Element(name = "thumbnail", required = false, type = String.class)
	protected String thumbnail;

	/**
	 * @see com.dorvalia.schema.FeedProperty#"value"
	 */
	@Element(name = "value", required = false, type = String.class)
	protected String value;

	/**
	 * Name of Property
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @see com.dorvalia.schema.FeedProperty#"name"
	 */
	@Override
	public void setName(String value) {
		// The field is null when the name element was absent, so either side of this comparison
		// can be null.
		if (!areEqual(this.name, value)) {
			this.name = value;
			changed();
		}
	}

	/**
	 * Name of Style to apply to Property
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * @see com.dorvalia.schema.FeedProperty#"style"
	 */
	public void setStyle(String value) {
		if (!areEqual(this.style, value)) {
			this.style = value;
			changed();
		}
	}

	/**
	 * Thumbnail for Property
	 */
	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * @see com.dorvalia.schema.FeedProperty#"thumbnail"
	 */
	public void setThumbnail(String value) {
		if (!areEqual(this.thumbnail, value)) {
			this.thumbnail = value;
			changed();
		}
	}

	/**
	 * Value of Property
	 */
	@Override
	public String getValue() {
		return value;
	}

	/**
	 * @see com.dorvalia.schema.FeedProperty#"value"
	 */
	@Override
	public void setValue(String value) {
		// The parameter shadows the field, which is why the field is written through this.value.
		if (!areEqual(this.value, value)) {
			this.value = value;
			changed();
		}
	}
}
