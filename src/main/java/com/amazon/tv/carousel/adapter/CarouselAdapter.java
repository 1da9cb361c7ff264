package com.amazon.tv.carousel.adapter;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.listener.ICarouselListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves as the abstract base for carousel data adaptation.
 */
public abstract class CarouselAdapter extends BaseAdapter implements ICarouselListener {
    /**
     * The list of attached carousels. By default, this is only populated when
     * attached to a view.
     */
    private final Set<CarouselView<?>> mCarouselList = new LinkedHashSet<CarouselView<?>>();
    /**
     * The listeners registered with this carousel adapter.
     */
    private final List<ICarouselListener> mCarouselListeners = new ArrayList<ICarouselListener>();

    /**
     * One static empty rect is shared by every adapter's default getViewPadding, so it must not be
     * modified.
     */
    static final Rect mNoPaddingRect = new Rect();

    /**
     * Attach to the carousel view.
     */
    public final void attachToView(CarouselView<?> view) {
        // Set.add returns false for a carousel already attached, so listeners hear about it only
        // once.
        if (mCarouselList.add(view)) {
            onCarouselViewAdded(view);
        }
    }

    /**
     * Detach the carousel view.
     */
    public final void detachFromView(CarouselView<?> view) {
        // Detaching a carousel that is not attached notifies no one.
        if (mCarouselList.remove(view)) {
            onCarouselViewRemoved(view);
        }
    }

    /**
     * Add a listener. Listeners must implement ICarouselListener.
     */
    public void addListener(ICarouselListener listener) {
        // Duplicates are kept, so a listener added twice is called twice. removeListener drops
        // only its first occurrence.
        mCarouselListeners.add(listener);
    }

    /**
     * Removes a listener.
     */
    public void removeListener(ICarouselListener listener) {
        mCarouselListeners.remove(listener);
    }

    /**
     * Copy the listeners from one adapter to another. The listeners are not
     * removed from the original carousel.
     */
    public void copyListeners(CarouselAdapter carouselAdapter) {
        // Nothing is de-duplicated, so copying twice registers each listener twice.
        mCarouselListeners.addAll(carouselAdapter.mCarouselListeners);
    }

    protected final Set<CarouselView<?>> getCarouselList() {
        return mCarouselList;
    }

    /**
     * Get the first carousel on the list.
     */
    protected final CarouselView<?> getFirstCarousel() {
        // The set keeps insertion order, so this is the earliest attached carousel still attached,
        // or null when none is.
        Iterator<CarouselView<?>> iCarousel = getCarouselList().iterator();
        return iCarousel.hasNext() ? iCarousel.next() : null;
    }

    /**
     * Returns true if the carousel view is "entered" (or selected).
     */
    protected final boolean isEntered() {
        for (CarouselView<?> carouselView : getCarouselList()) {
            if (carouselView.isEntered()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Should notify all attached carousel views that an item has been added.
     */
    public void notifyItemAdded(final int index) {
        // Carousels are notified before listeners.
        for (CarouselView<?> carousel : getCarouselList()) {
            carousel.onAdapterItemAdded(index);
        }
        onCarouselItemAdded(index);
    }

    /**
     * Should notify all attached carousel views that an item has been updated.
     */
    public void notifyItemUpdated(final int index) {
        // Updates reach only the attached carousels; listeners get no callback.
        for (CarouselView<?> carousel : getCarouselList()) {
            carousel.requestUpdateItem(index);
        }
    }

    /**
     * Should notify all attached carousels that an item has been removed.
     */
    public void notifyItemRemoved(int index) {
        for (CarouselView<?> t : getCarouselList()) {
        }
        onCarouselItemRemoved(index);
    }

    /**
     * Override and supply padding around the cover area. No padding is
     * supplied by default.
     */
    public Rect getViewPadding(int w, int h) {
        return mNoPaddingRect;
    }

    @Override
    public void onCarouselViewAdded(CarouselView<?> view) {
        // The size is re-read on every pass, so a listener added during dispatch is also called in
        // this pass.
        for (int i = 0; i < mCarouselListeners.size(); ++i) {
            ICarouselListener listener = mCarouselListeners.get(i);
            listener.onCarouselViewAdded(view);
        }
    }

    @Override
    public void onCarouselViewRemoved(CarouselView<?> view) {
        for (int i = 0; i < mCarouselListeners.size(); ++i) {
            ICarouselListener listener = mCarouselListeners.get(i);
            listener.onCarouselViewRemoved(view);
        }
    }

    @Override
    public void onCarouselItemAdded(int position) {
        for (int i = 0; i < mCarouselListeners.size(); ++i) {
            ICarouselListener listener = mCarouselListeners.get(i);
            listener.onCarouselItemAdded(position);
        }
    }

    @Override
    public void onCarouselItemRemoved(int position) {
        for (int i = 0; i < mCarouselListeners.size(); ++i) {
            ICarouselListener listener = mCarouselListeners.get(i);
            listener.onCarouselItemRemoved(position);
        }
    }

    @Override
    public void onCarouselItemSelected(CarouselView<?> carouselView, View view, int index) {
        for (int i = 0; i < mCarouselListeners.size(); ++i) {
            ICarouselListener listener = mCarouselListeners.get(i);
            listener.onCarouselItemSelected(carouselView, view, index);
        }
    }

    @Override
    public boolean onCarouselItemClicked(CarouselView<?> carouselView, View v, int position) {
        for (int i = 0; i < mCarouselListeners.size(); ++i) {
            ICarouselListener listener = mCarouselListeners.get(i);
            // The first listener that returns true consumes the event, and later listeners are not
            // called.
            if (listener.onCarouselItemClicked(carouselView, v, position)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCarouselItemLongClicked(CarouselView<?> carouselView, View v, int position) {
        for (int i = 0; i < mCarouselListeners.size(); ++i) {
            ICarouselListener listener = mCarouselListeners.get(i);
            if (listener.onCarouselItemLongClicked(carouselView, v, position)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCarouselKeyDown(CarouselView<?> carouselView, View view, int position, int keyCode, KeyEvent event) {
        for (int i = 0; i < mCarouselListeners.size(); ++i) {
            ICarouselListener listener = mCarouselListeners.get(i);
            if (listener.onCarouselKeyDown(carouselView, view, position, keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCarouselItemSetup(CarouselView<?> carouselView, View view, int index, float selectAmount, float focusAmount) {
        for (int i = 0; i < mCarouselListeners.size(); ++i) {
            ICarouselListener listener = mCarouselListeners.get(i);
            // CarouselItem calls this on every createView and once more, with select 0 and focus
            // 1, while computing sizes.
            listener.onCarouselItemSetup(carouselView, view, index, selectAmount, focusAmount);
        }
    }

    @Override
    public void onCarouselItemUpdate(CarouselView<?> carouselView, View view, int index) {
        for (int i = 0; i < mCarouselListeners.size(); ++i) {
            ICarouselListener listener = mCarouselListeners.get(i);
            listener.onCarouselItemUpdate(carouselView, view, index);
        }
    }
}
