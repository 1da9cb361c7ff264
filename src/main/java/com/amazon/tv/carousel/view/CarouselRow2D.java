package com.amazon.tv.carousel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.adapter.CarouselAdapter1D;
import com.sample.amazon.asbuilibrary.R;

/**
 * One row of a 2D carousel: a horizontal carousel showing a 1D adapter, with a tombstone (the
 * row's label, from its tombstone data) set up by a {@link TombstoneController}.
 */
public class CarouselRow2D {
	/** Alpha taken off a fully dimmed row. */
	private static final float MAX_DIM = 0.5f;

	/**
	 * Sets up a row's tombstone when its view is created.
	 */
	public interface TombstoneController {
		/**
		 * @param tombstoneRootView the row's root view
		 * @param tombstoneStub     the view that shows the tombstone data
		 * @param channel           the row
		 * @param tombstoneData     the row's tombstone data
		 * @param carousel          the row's carousel
		 */
		void setupTombstone(View tombstoneRootView, View tombstoneStub, Object channel, Object tombstoneData, CarouselView<?> carousel);
	}

	private final Context mContext;
	private final CarouselAdapter1D<?> mAdapter;
	private final Object mTombstoneData;
	private final TombstoneController mTombstoneController;
	private View mView = null;
	private View mTombstoneView = null;
	private CarouselView<?> mCarousel = null;

	public CarouselRow2D(Context context, CarouselAdapter1D<?> adapter, Object tombstoneData, TombstoneController tombstoneController) {
		mContext = context;
		mAdapter = adapter;
		mTombstoneData = tombstoneData;
		mTombstoneController = tombstoneController;
	}

	/**
	 * Returns the row's view, inflated on first use. The row keeps its own view, so convertView is
	 * not reused.
	 *
	 * @param shown whether the rows are currently shown, so the row's carousel draws at once
	 */
	public View createView(View convertView, boolean shown) {
		if (mView == null) {
			mView = LayoutInflater.from(mContext).inflate(R.layout.carousel_2d_row, null);
			mTombstoneView = mView.findViewById(R.id.tombstone_text);
			mCarousel = (CarouselView<?>) mView.findViewById(R.id.carousel_id);
			if (mTombstoneController != null) {
				mTombstoneController.setupTombstone(mView, mTombstoneView, this, mTombstoneData, mCarousel);
			}
			mCarousel.setAdapter(mAdapter);
		}
		if (shown) {
			mCarousel.onShow();
		}
		return mView;
	}

	public void setDimmedAmount(float dimmedAmount) {
		if (mView != null) {
			mView.setAlpha(1f - MAX_DIM * dimmedAmount);
		}
	}

	/**
	 * The selected row shows its tombstone fully; the others show it faded.
	 */
	public void setSelectAmount(float selectAmount) {
		if (mTombstoneView != null) {
			mTombstoneView.setAlpha(0.5f + 0.5f * selectAmount);
		}
	}

	/**
	 * @return the row's carousel, or null before its view is created
	 */
	public CarouselView<?> getCarousel() {
		return mCarousel;
	}

	/**
	 * Redraws the row's visible items, telling the adapter's listeners to update them.
	 */
	public void refreshImages() {
		if (mCarousel != null) {
			mCarousel.updateVisibleItems();
			mCarousel.requestUpdate();
		}
	}

	public Object getTombstoneData() {
		return mTombstoneData;
	}

	public CarouselAdapter1D<?> getAdapter() {
		return mAdapter;
	}
}
