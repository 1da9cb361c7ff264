package com.amazon.tv.carousel.view;

import android.graphics.drawable.Drawable;

/**
 * This is an interface that defines how to provide the data that CoverItemView will use to create a cover.
 */
public interface ICoverItemProvider {
	/**
	 * @param index Index of image.
	 * @return Drawable loaded for the corresponding asset.
	 */
	Drawable getDrawable(int index);
	
	/** 
	 * @return Gets asset number.
	 */
	int getNumberOfImages();
 	/** 
	 * @return Gets the width that this view should have once it has fully loaded its assets.
	 */
	int getFocusedWidth();

	/** 
	 * @return Gets the height that this view should have once it has fully loaded its assets.
	 */
	int getFocusedHeight();

	/**
	 * Sets the width that this item should have once it has been fully loaded. Function needed
	 * so that the view can update how large its assets will be in the event it loads larger assets and
	 * actually changes the image.
	 * 
	 * @param width Width that this item should be when it is fully loaded.
	 */
	void setFocusedWidth(int width);

	/**
	 * Sets the height that this item should have once it has been fully loaded. Function needed
	 * so that the view can update how large its assets will be in the event it loads larger assets and
	 * actually changes the image.
	 * 
	 * @param height Height that this item should be when it is fully loaded.
	 */
	void setFocusedHeight(int height);

	/** 
	 * @return The default image width, used when no drawable is available.
	 */
	int getDefaultWidth();

}
