package com.dorvalia.schema;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Container for a collection of property fields (name/value pairs).
 */
@Root(strict = false)
public class FeedPropertyRow extends ObservableFeedObject {

	/**
	 * @see com.dorvalia.schema.FeedPropertyRow#"property"
	 */
	@ElementList(entry = "property", inline = true, required = false, type = FeedProperty.class)
	protected List<FeedProperty> property;

	/**
	 * Collection of properties.
	 */
	public List<FeedProperty> getProperty() {
		// This returns the live list. Edits made through it skip setProperty and never call
		// changed(). The value is null, not empty, when no property entries appear.
		return property;
	}

	/**
	 * @see com.dorvalia.schema.FeedPropertyRow#"property"
	 */
	public void setProperty(List<FeedProperty> value) {
		if (!areEqual(this.property, value)) {
			this.property = value;
			changed();
		}
	}
}
