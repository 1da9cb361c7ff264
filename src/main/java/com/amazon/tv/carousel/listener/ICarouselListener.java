package com.amazon.tv.carousel.listener;

import android.view.KeyEvent;
import android.view.View;

import com.amazon.tv.carousel.CarouselView;

/**
 * Callbacks from a carousel adapter about its carousels, its items and the user's actions on them.
 */
public interface ICarouselListener {
    /**
     * The adapter was attached to a carousel view.
     */
    void onCarouselViewAdded(CarouselView<?> view);

    /**
     * The adapter was detached from a carousel view.
     */
    void onCarouselViewRemoved(CarouselView<?> view);

    void onCarouselItemAdded(int position);

    void onCarouselItemRemoved(int position);

    /**
     * The item at index became the selected one.
     */
    void onCarouselItemSelected(CarouselView<?> carouselView, View view, int index);

    /**
     * @return true if the click was consumed
     */
    boolean onCarouselItemClicked(CarouselView<?> carouselView, View view, int position);

    /**
     * @return true if the long click was consumed
     */
    boolean onCarouselItemLongClicked(CarouselView<?> carouselView, View view, int position);

    /**
     * A key went down while the item at position was selected.
     *
     * @return true if the key was consumed
     */
    boolean onCarouselKeyDown(CarouselView<?> carouselView, View view, int position, int keyCode, KeyEvent event);

    /**
     * The view of an item is being set up for drawing.
     *
     * @param selectAmount how selected the item is, from 0 to 1
     * @param focusAmount  how focused the carousel is, from 0 to 1
     */
    void onCarouselItemSetup(CarouselView<?> carouselView, View view, int index, float selectAmount, float focusAmount);

    /**
     * The data of a shown item changed.
     */
    void onCarouselItemUpdate(CarouselView<?> carouselView, View view, int index);
}
