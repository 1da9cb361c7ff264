package com.amazon.tv.carousel.view;

import android.content.Context;
import android.util.AttributeSet;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.adapter.CarouselAdapter;

/**
 * The concrete carousel view of the layouts: a vertical list of {@link CarouselRow2D}s (with a
 * CarouselAdapter2D) or a horizontal row of items, as its {@code orientation} attribute says.
 */
public class CarouselView2D extends CarouselView<CarouselAdapter> {
    public CarouselView2D(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
