/*
 * Lists the four states a view can be in.
 */
package com.sample.amazon.asbuilibrary.view;

public enum ViewState {
	COLLAPSED,
	SELECTED,
	EXPANDED,
	PREVIEW
}
