package com.amazon.tv.util;

/**
 * Handles events involving region of interest changes.
 */
public interface RegionOfInterestListener {
	/**
	 * Called when the region of interest changes, for example during
	 * layout animations. Gives a chance to re-center the
	 * region of interest in the visible screen area if desired.
	 *
	 * @param previousHeight
	 * 		the previous (old) height of the region of interest
	 * @param newHeight
	 * 		the new height of the region of interest
	 */
	public void onRegionOfInterestChanged(int previousHeight, int newHeight);
}
