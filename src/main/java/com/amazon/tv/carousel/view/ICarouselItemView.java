package com.amazon.tv.carousel.view;

/**
 * Interface for all the CarouselItemViews, containing hooks for the selected and dimmed states.
 */
public interface ICarouselItemView {


	/**
	 * Sets the current selection amount. A selectAmount of 0 means that the view is at rest and
	 * unselected, while a selectAmount of 1 means that the view is fully selected.
	 * 
	 * @param selectAmount The amount the view is selected, between and including 0 and 1.
	 * @return true if the amount the view was actually selected was changed.
	 */
	boolean setSelectAmount(float selectAmount);

	/**
	 * Sets the current dimming amount. A dimmedAmount of 1.0 means that the view is completely
	 * dimmed out, and 0.0 means that it is not dimmed at all.
	 * 
	 * @param dimmedAmount Amount of dimming
	 * @return True if the dimming amount was actually changed.
	 */
	boolean setDimmedAmount(float dimmedAmount);

	/**
	 * Gets the amount the view will be dimmed.
	 */
	float getDimmedAmount();

}
