/*
 * Turns the carousel's select and focus amounts into dimming and selection levels on an item view,
 * then lets the base adapter forward the setup call to its listeners.
 */
package com.amazon.tv.carousel.adapter;

import android.view.View;

import com.amazon.tv.carousel.CarouselView;
import com.amazon.tv.carousel.view.ICarouselItemView;

public abstract class CarouselAdapter1D<ViewType extends ICarouselItemView> extends CarouselAdapter
{
	private boolean mEnableDimming = true;

	public void setEnableDimming(boolean enable)
	{
		mEnableDimming = enable;
	}

	@Override
	public void onCarouselItemSetup(CarouselView<?> carouselView, View view, int index, float selectAmount, float focusAmount)
	{
		ViewType cover = (ViewType) view;
		if(cover != null)
		{
			if(mEnableDimming)
			{
				// Dims items that are focused but not selected: focus 1 with select 0 gives 1, and
				// focus 1 with select 1 gives 0.
				float v = Math.max(0.0f, focusAmount - selectAmount);
				cover.setDimmedAmount(v);
			}
			
			float w = Math.max(0.0f, focusAmount + selectAmount - 1f);
			cover.setSelectAmount(w);
		}
		super.onCarouselItemSetup(carouselView, view, index, selectAmount, focusAmount);
	}
}
