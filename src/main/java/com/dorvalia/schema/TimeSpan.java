/*
 * Non-strict mapping, so unknown XML content is skipped on read.
 */
package com.dorvalia.schema;

import org.simpleframework.xml.Root;

@Root(strict=false)
public class TimeSpan extends ObservableFeedObject {

	public TimeSpan() {
	}
}
