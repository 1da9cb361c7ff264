/*
 * Shows, hides and reports visibility of a loading spinner.
 */
package com.dorvalia.common.interfaces;

public interface LoadingSpinnerInterface {
	void showLoadingSpinner();
	void hideLoadingSpinner();
	boolean isLoadingSpinnerVisible();
}
