package com.amazon.tv.carousel;

import android.view.View;

import com.amazon.tv.carousel.adapter.CarouselAdapter;
import com.amazon.tv.util.Releasable;

import java.util.Queue;

/**
 * Utility class for managing the view, position, and projection of a single
 * item (view) on the curve.
 */
public class CarouselItem implements Releasable {
	/**
	 * The view associated with this carousel item.
	 */
	private View mView = null;
	/**
	 * Pixel extent along the carousel scroll direction on opposite ends of the
	 * view.
	 */
	private int mU0 = 0;
	/**
	 * mU1 - mU0 is the item's extent along the scroll direction. layoutView lays the view out at
	 * that size and moves it to mU0 by translation.
	 */
	private int mU1 = 0;
	/**
	 * Pixel extent along the direction orthogonal to the carousel scroll
	 * direction on opposite ends of the view.
	 */
	private int mV0 = 0;
	private int mV1 = 0;
	/**
	 * Scale amount set on the view. This controls the size of the view as it
	 * goes into the carousel's selection state.
	 */
	private float mScale = 1.0f;
	/**
	 * Relative scale origin along the carousel scroll direction.
	 */
	private float mScaleOrigin = 0.0f;
	/**
	 * The pivot X position of the view.
	 */
	private float mPivotX = 0;
	/**
	 * The pivot Y position of the view.
	 */
	private float mPivotY = 0;
	/**
	 * The select amount of the view.
	 */
	private float mSelectAmount = 0.0f;
	/**
	 * The view needs to be updated at the next opportunity.
	 */
	private boolean mLayoutView = false;
	/**
	 * True if the sizes and spacing of this item has been computed.
	 */
	private boolean mComputedSizes = false;
	/**
	 * Computed spacing to insert around this item, to accommodate a
	 * (potentially) selected view.
	 */
	private float mSpacing = 0;
	/**
	 * Parent carousel view (fixed).
	 */
	private final CarouselView<?> mCarousel;
	/**
	 * Parent adapter (fixed).
	 */
	private final CarouselAdapter mAdapter;
	/**
	 * Cached value of the selected scale.
	 */
	private final float mSelectedScale;
	/**
	 * Cached value of the unselected scale.
	 */
	private final float mUnselectedScale;

	/**
	 * Construct a carousel item and cache scaling info.
	 */
	public CarouselItem(CarouselView<?> carousel, CarouselAdapter adapter,
						int position, float selectedScale, float unselectedScale) {
		mCarousel = carousel;
		mAdapter = adapter;
		mSelectedScale = selectedScale;
		mUnselectedScale = unselectedScale;
	}

	/**
	 * Create the view associated with this item. It also invokes the setup
	 * event on the adapter so that each view can be prepared for projection.
	 */
	public View createView(int index, Queue<View> recycleViews,
						   boolean isSelected, float selectScale, float focusScale) {
		if (mView == null) {
			// At most one recycled view is offered per creation. If the adapter returns a
			// different view, the offered one goes back on the queue so it stays available.
			View recycleView = recycleViews.poll();
			mView = mAdapter.getView(index, recycleView, mCarousel);
			mCarousel.setRtlLayoutDirection(mView);
			if (recycleView != null && mView != recycleView) {
				recycleViews.add(recycleView);
			}
			mLayoutView = true;
		}
		// Sizes and spacing are computed on first creation, again after updateView clears the
		// flag, and whenever the view asks for layout.
		if (!mComputedSizes || mView.isLayoutRequested()) {
			mComputedSizes = true;
			computeSizesAndSpacing(index);
		}
		mSelectAmount = selectScale;
		// When both amounts are below 0.1, the view is never marked selected, even if isSelected
		// is true.
		if (selectScale < 0.1f && focusScale < 0.1f) {
			mView.setSelected(false);
		}
		else {
			mView.setSelected(isSelected);
		}

		// This must follow computeSizesAndSpacing, which leaves the view set up at select 0 and
		// focus 1. It restores the real amounts before the final measure.
		mAdapter.onCarouselItemSetup(mCarousel, mView, index, selectScale, focusScale);
		mCarousel.measureChild(mView);
		// A re-layout is forced once the measured size no longer matches the assigned bounds, in
		// either direction.
		mLayoutView |= getMeasuredUSize() != mU1 - mU0
				|| getMeasuredVSize() != mV1 - mV0;
		return mView;
	}

	/**
	 * Issue a view update.
	 */
	public void updateView(int index) {
		if (mView != null) {
			mAdapter.onCarouselItemUpdate(mCarousel, mView, index);
			mComputedSizes = false;
		}
	}

	/**
	 * Recycle a view to cache.
	 */
	public void recycleView(Queue<View> recycleViews) {
		if (mView != null) {
			mCarousel.removeViewInLayout(mView);
			// With a null queue the view only leaves the layout. It stays on this item and is not
			// released.
			if (recycleViews != null) {
				release();
				recycleViews.add(mView);
				mView = null;
			}
		}
		// Bounds and select amount are reset even when no view was held.
		positionView(0, 0, 0, 0);
		mSelectAmount = 0f;
	}

	/**
	 * Releases any resources used by the view.
	 */
	@Override
	public void release() {
		// Only views that implement Releasable are released.
		if (mView != null && Releasable.class.isAssignableFrom(mView.getClass())) {
			((Releasable) mView).release();
		}
	}

	/**
	 * Specify the boundaries for positioning the view.
	 */
	public void positionView(int u0, int u1, int v0, int v1) {
		mU0 = u0;
		mU1 = u1;
		mV0 = v0;
		mV1 = v1;
	}

	/**
	 * Simply translate the position in the carousel direction of the view.
	 */
	public void shiftView(int shift) {
		mU0 += shift;
		mU1 += shift;
	}

	/**
	 * Set the current scale to be applied to the view and set its current
	 * position.
	 */
	public void scaleView(float scale, float uOrigin, float vOrigin) {
		mScale = scale;
		mScaleOrigin = uOrigin;

		// mView must be non-null here; scaleView has no null guard.
		int measuredW = mView.getMeasuredWidth();
		int measuredH = mView.getMeasuredHeight();

		if (mCarousel.isHorizontal()) {
			// The pivot is the origin fraction times the measured size. For example, origin 0.5
			// and width 200 give pivot 100.
			mPivotX = mScaleOrigin * measuredW;
			mPivotY = vOrigin * measuredH;
		}
		else {
			mPivotX = vOrigin * measuredW;
			mPivotY = mScaleOrigin * measuredH;
		}
	}

	/**
	 * This function is invoked every time the carousel needs to update the
	 * current set of views.
	 */
	public void layoutView() {
		if (mView != null) {
			if (mLayoutView || mView.isLayoutRequested()) {
				if (mCarousel.isHorizontal()) {
					// The view is laid out at 0 along the scroll direction, so scrolling moves it
					// by translation alone and needs no new layout.
					mView.layout(0, mV0, mU1 - mU0, mV1);
				}
				else {
					mView.layout(mV0, 0, mV1, mU1 - mU0);
				}
				mLayoutView = false;
			}

			if (mCarousel.isHorizontal()) {
				float delta = mView.getTranslationX() - mU0;
				// Translation is only rewritten when it is off by more than one pixel. Squaring
				// avoids taking an absolute value.
				if (delta * delta > 1.0f) {
					mView.setTranslationX(mU0);
				}
			}
			else {
				float delta = mView.getTranslationY() - mU0;
				if (delta * delta > 1.0f) {
					mView.setTranslationY(mU0);
				}
			}
			if (mView.getPivotX() != mPivotX) {
				mView.setPivotX(mPivotX);
			}
			if (mView.getPivotY() != mPivotY) {
				mView.setPivotY(mPivotY);
			}
			// Only scaleX is compared, because X and Y are always set together here.
			if (mView.getScaleX() != mScale) {
				mView.setScaleX(mScale);
				mView.setScaleY(mScale);
			}

			// The view is added to the carousel once, with layout params set before adding.
			if (mCarousel.indexOfChild(mView) < 0) {
				mCarousel.setChildLayoutParams(mView);
				mCarousel.addViewInLayout(mView);
			}
		}
	}

	/**
	 * Get the currently assigned view.
	 */
	public View getView() {
		return mView;
	}

	/**
	 * Get the measured size of the view (along the rotation direction)
	 */
	public int getMeasuredUSize() {
		return mView != null ? (mCarousel.isHorizontal() ? mView.getMeasuredWidth() : mView.getMeasuredHeight()) : 0;
	}

	/**
	 * Get the measured size of the view (orthogonal to rotation)
	 */
	private int getMeasuredVSize() {
		return mView != null ? (mCarousel.isHorizontal() ? mView.getMeasuredHeight() : mView.getMeasuredWidth()) : 0;
	}

	/**
	 * Compute the scaled size, excluding padding, for this view.
	 */
	public float getScaledSize(float scale) {
		return getMeasuredUSize() * scale - getPaddingU(scale);
	}

	/**
	 * Compute the scaled size, excluding padding, for this view.
	 */
	public float getScaledSize() {
		return getScaledSize(mScale);
	}
	
	/**
	 * Gets the position of the leading edge of this carousel item.
	 */
	public float getU0() {
		// For example, mU0 100, mU1 300, origin 0.5, scale 0.8 and left padding 10 give 100 + 200
		// * 0.5 * 0.2 + 8 = 128.
		return mU0 + (mU1 - mU0) * mScaleOrigin * (1f - mScale) + getPadding0();
	}

	/**
	 * Gets the positioning of the trailing edge of this carousel item.
	 */
	public float getU1() {
		// Same example: 300 - 200 * 0.5 * 0.2 - 8 = 272, so getCenter gives 200.
		return mU1 - (mU1 - mU0) * (1f - mScaleOrigin) * (1f - mScale) - getPadding1();
	}

	/**
	 * Gets the current spacing on this view.
	 */
	public float getSpacing() {
		return mSpacing;
	}
	
	/**
	 * Returns the visual center of the scaled item.
	 */
	public float getCenter() {
		float u0 = getU0();
		float u1 = getU1();
		return (u1 - u0) * 0.5f + u0;
	}
	
	/**
	 * Get the current padding on the leading edge.
	 */
	public float getPadding0() {
		float padding0 = 
				mCarousel.isHorizontal() ? mCarousel.getChildPadding().left : mCarousel.getChildPadding().top;
		return padding0 * mScale;
	}

	/**
	 * Get the current padding on the trailing edge.
	 */
	public float getPadding1() {
		float padding1 =
				mCarousel.isHorizontal() ? mCarousel.getChildPadding().right : mCarousel.getChildPadding().bottom;
		return padding1 * mScale;
	}

	/**
	 * Get the current state of the view with respect to the selection state
	 * value.
	 */
	public float getSelectAmount() {
		return mSelectAmount;
	}

	/**
	 * Compute the sum of leading and trailing padding for the specified scale.
	 */
	private float getPaddingU(float scale) {
		return mCarousel.getPaddingU(mCarousel.getChildPadding()) * scale;
	}

	/**
	 * Derive the padding and spacing of this view by firing a measurement
	 * between the selected and unselected scales.
	 */
	private void computeSizesAndSpacing(int index) {
		// The view is measured as focused and unselected, then spacing is half the size growth.
		// For example, size 200, padding 20 and scales 1.2 and 1.0 give (216 - 180) / 2 = 18.
		mAdapter.onCarouselItemSetup(mCarousel, mView, index, 0, 1);
		mCarousel.measureChild(mView);
		float selectedSize = getScaledSize(mSelectedScale);
		float nonselectedSize = getScaledSize(mUnselectedScale);

		mSpacing = 0.5f * (selectedSize - nonselectedSize);
	}
}
