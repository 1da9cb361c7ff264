package com.amazon.tv.carousel.minidetails;

import android.view.View;

/**
 * Told when the focus enters or leaves a mini details view and when one of its items is clicked.
 */
public interface IMiniDetailsListener {
	/**
	 * @param id   the id of the mini details element concerned
	 * @param item the element's view, or null
	 */
	void onEnterMiniDetails(IMiniDetailsView miniDetails, int id, View item);

	void onLeaveMiniDetails(IMiniDetailsView miniDetails, int id, View item);

	void onMiniDetailsItemClicked(IMiniDetailsView miniDetails, int id, View item);
}
