package com.amazon.tv.carousel.minidetails;

import android.view.KeyEvent;
import android.view.View;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.listener.CarouselListener;

/**
 * Keeps a mini details view in step with a carousel: it listens to the carousel's adapter, shows
 * the details of each newly selected item while visible, and hands the carousel's keys to the
 * mini details view so the focus can move into it and back.
 *
 * @param <T> the mini details view
 */
public abstract class MiniDetailsManager<T extends View & IMiniDetailsView> extends CarouselListener implements IMiniDetailsListener {
	protected final T mMiniDetailsView;
	private boolean mIsVisible = false;
	private boolean mHasFocus = false;

	public MiniDetailsManager(T miniDetailsView) {
		mMiniDetailsView = miniDetailsView;
		mMiniDetailsView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fills the mini details view with the details of the item at position.
	 */
	protected abstract void showMiniDetails(T miniDetailsView, CarouselView<?> carousel, View itemView, int position);

	/**
	 * Called when an element of the mini details view is clicked.
	 */
	protected abstract void onMiniDetailsClicked(T miniDetailsView, int id, View item);

	/**
	 * Hides the details shown so far; the next selection shows new ones.
	 */
	public void clearMiniDetails() {
		mHasFocus = false;
		mMiniDetailsView.setVisibility(View.INVISIBLE);
	}

	public void setIsVisible(boolean visible) {
		mIsVisible = visible;
		if (!visible) {
			clearMiniDetails();
		}
	}

	/**
	 * @return true while the focus is inside the mini details view
	 */
	public boolean isHasFocus() {
		return mHasFocus;
	}

	@Override
	public void onCarouselItemSelected(CarouselView<?> carouselView, View view, int index) {
		if (mIsVisible) {
			showMiniDetails(mMiniDetailsView, carouselView, view, index);
			mMiniDetailsView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCarouselKeyDown(CarouselView<?> carouselView, View view, int position, int keyCode, KeyEvent event) {
		return mIsVisible && mMiniDetailsView.getVisibility() == View.VISIBLE
				&& mMiniDetailsView.handleKeyDown(carouselView.getContext(), keyCode, event, this);
	}

	@Override
	public void onEnterMiniDetails(IMiniDetailsView miniDetails, int id, View item) {
		mHasFocus = true;
	}

	@Override
	public void onLeaveMiniDetails(IMiniDetailsView miniDetails, int id, View item) {
		mHasFocus = false;
	}

	@Override
	public void onMiniDetailsItemClicked(IMiniDetailsView miniDetails, int id, View item) {
		onMiniDetailsClicked(mMiniDetailsView, id, item);
	}
}
