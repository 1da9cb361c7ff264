/*
 * Callback contract for two ad interactions: a click on the sponsor button and a click on the skip
 * control.
 */
package com.dorvalia.ratiotv.interfaces;

public interface IAdListener {
	void onAdSponsorBtnClicked();
	void onAdSkipClicked();
}
