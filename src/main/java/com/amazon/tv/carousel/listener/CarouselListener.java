/*
 * Serves as a base for adapter callbacks: every void callback is empty and every boolean one
 * returns false. A subclass such as MiniDetailsManager overrides only the callbacks it needs.
 */
package com.amazon.tv.carousel.listener;

import android.view.KeyEvent;
import android.view.View;

import com.amazon.tv.carousel.CarouselView;

/**
 * An {@link ICarouselListener} that does nothing and consumes nothing; subclasses override the
 * callbacks they need.
 */
public class CarouselListener implements ICarouselListener {
    @Override
    public void onCarouselViewAdded(CarouselView<?> view) {
    }

    @Override
    public void onCarouselViewRemoved(CarouselView<?> view) {
    }

    @Override
    public void onCarouselItemAdded(int position) {
    }

    @Override
    public void onCarouselItemRemoved(int position) {
    }

    @Override
    public void onCarouselItemSelected(CarouselView<?> carouselView, View view, int index) {
    }

    /**
     * Returning false reports the click as not consumed.
     */
    @Override
    public boolean onCarouselItemClicked(CarouselView<?> carouselView, View view, int position) {
        return false;
    }

    @Override
    public boolean onCarouselItemLongClicked(CarouselView<?> carouselView, View view, int position) {
        return false;
    }

    /**
     * False leaves the key unconsumed; MiniDetailsManager overrides this to hand keys to its mini
     * details view.
     */
    @Override
    public boolean onCarouselKeyDown(CarouselView<?> carouselView, View view, int position, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Runs as each item's view is set up; overriders get selectAmount and focusAmount, both from 0
     * to 1.
     */
    @Override
    public void onCarouselItemSetup(CarouselView<?> carouselView, View view, int index, float selectAmount, float focusAmount) {
    }

    @Override
    public void onCarouselItemUpdate(CarouselView<?> carouselView, View view, int index) {
    }
}
