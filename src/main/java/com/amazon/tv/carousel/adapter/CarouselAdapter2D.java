/*
 * Holds an ordered list of carousel rows and serves each row as one item of an outer carousel,
 * with the row itself building its view. Adding, inserting and removing rows notify attached
 * carousels through the base class, while clear tells only the first attached carousel. During
 * item setup, the focus and select amounts drive each row's dimming, its selection and the spacing
 * of its inner carousel. showAllRows and hideAllRows set a flag that later row views are created
 * with.
 */
package com.amazon.tv.carousel.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.view.CarouselRow2D;
import com.amazon.tv.carousel.view.CarouselView2D;
import com.sample.amazon.asbuilibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as an adapter that manages a list of carousel rows.
 */
public class CarouselAdapter2D extends CarouselAdapter {
    /**
     * List of the carousel rows.
     */
    private final List<CarouselRow2D> mCarouselRows = new ArrayList<CarouselRow2D>();
    /**
     * If the fragment is being shown.
     */
    private boolean mFragmentShown = false;

    public CarouselAdapter2D() {

    }

    @Override
    public int getCount() {
        return mCarouselRows.size();
    }

    @Override
    public CarouselRow2D getItem(int position) {
        // Out-of-range positions yield null instead of throwing, so getView and
        // onCarouselItemSetup can skip them.
        return position >= 0 && position < mCarouselRows.size() ? mCarouselRows.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarouselRow2D item = getItem(position);
        // Passes the shown flag, so a row view built after showAllRows or hideAllRows matches the
        // current state.
        return item == null ? null : item.createView(convertView, mFragmentShown);
    }

    /**
     * Adds an item to the end of the list
     */
    public void add(CarouselRow2D row) {
        mCarouselRows.add(row);
        // Notifies after adding, so the new row's index is the count minus one.
        notifyItemAdded(getCount() - 1);
    }

    /**
     * Inserts an item into the list at the specified index
     */
    public void insert(int index, CarouselRow2D row) {
        mCarouselRows.add(index, row);
        notifyItemAdded(index);
    }

    /**
     * Removes the specified item from the list
     */
    public void remove(CarouselRow2D row) {
        // A row not in the list gives index -1, which the bounds check below ignores.
        remove(mCarouselRows.indexOf(row));
    }

    /**
     * Removes the item at the specified location from the list
     */
    public void remove(int location) {
        if (location >= 0 && location < mCarouselRows.size()) {
            mCarouselRows.remove(location);
            notifyItemRemoved(location);
        }
    }

    /**
     * Clears all items from the list
     */
    public void clear() {
        mCarouselRows.clear();
        // Only the first attached carousel is told of the clear.
        CarouselView2D carouselView = getCarouselView2D();
        if (carouselView != null) {
            carouselView.onAdapterCleared();
        }
    }

    @Override
    public void onCarouselItemSetup(CarouselView<?> carouselView, View view, int position, float selectAmount, float focusAmount) {
        super.onCarouselItemSetup(carouselView, view, position, selectAmount, focusAmount);
        CarouselRow2D carouselRow = getItem(position);
        if (carouselRow != null) {
            {
                float dimValue = Math.max(0.0f, focusAmount - selectAmount);
                carouselRow.setDimmedAmount(dimValue);
            }

            carouselRow.setSelectAmount(selectAmount);

            {
                // The spacing scale reaches 1 only when the row is fully focused and fully
                // selected. For example, a base spacing of 10 with an unselected scale of 0.5
                // gives a selected spacing of 20. Focus 1 with select 0.5 gives a scale of 0.5,
                // and the spacing becomes 0.5*20 + 0.5*10 = 15.
                float spacingScale = Math.max(0.0f, focusAmount + selectAmount - 1f);
                CarouselView<?> carousel = carouselRow.getCarousel();
                float unselectedSpacing = carouselView.getResources().getDimension(R.dimen.item_carousel_view_spacing);
                float selectedSpacing = unselectedSpacing / carousel.getUnselectedItemScale();
                float interpolatedSpacing = spacingScale * selectedSpacing +
                        (1.0f - spacingScale) * unselectedSpacing;
                carouselRow.getCarousel().setSpacing(interpolatedSpacing);
            }
        }
    }

    /**
     * Show all carousel rows and refresh their images.
     */
    public void showAllRows() {
        mFragmentShown = true;
        for (CarouselRow2D row : mCarouselRows) {
            // Rows without an inner carousel are neither shown nor refreshed.
            if (row.getCarousel() != null) {
                row.getCarousel().onShow();
                row.refreshImages();
            }
        }
    }

    public void hideAllRows() {
        mFragmentShown = false;
        for (CarouselRow2D row : mCarouselRows) {
            if (row.getCarousel() != null) {
                row.getCarousel().onHide();
            }
        }
    }

    private CarouselView2D getCarouselView2D() {
        return (CarouselView2D) getFirstCarousel();
    }
}
