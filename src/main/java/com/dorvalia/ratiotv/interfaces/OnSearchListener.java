/*
 * Search callbacks for text changing in the input, a submitted query, and clearing saved searches.
 */
package com.dorvalia.ratiotv.interfaces;

public interface OnSearchListener {
	public void onSearchInputTextChanged(final String input);
	public void onSearch(final String input);
	public void onClearSavedSearches();
}
