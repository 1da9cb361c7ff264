/*
 * Sizes a carousel grid item. When the item's layout alternate gives a positive height, that
 * height is scaled by the display's scaledDensity and set on the view. Otherwise the view fills
 * its parent's width at the default carousel height. Title placement and default margins do
 * nothing here, and the thumbnail width follows the device's long edge in landscape and its short
 * edge in portrait.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.view.ViewGroup;

import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.common.utils.OrientationUtilities;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedItemLayoutAlternate;

public class ContentGridItemCarouselViewFactory extends ContentGridItemViewFactory {
	private static final String TAG = ContentGridItemCarouselViewFactory.class.getSimpleName();

	@Override
	protected int getViewResourceId() {
		return R.layout.content_grid_item_carousel;
	}

	@Override
	protected void setupItemAspectRatio(FeedContentGridItem data) {
		FeedItemLayoutAlternate layoutAlt = (FeedItemLayoutAlternate) FeedAlternates.FindAlternate(data.getLayout(), (String) null, null);
		if (layoutAlt != null) {
			double height = layoutAlt.getHeight();
			if (height > 0) {
				double dpi = getResources().getDisplayMetrics().scaledDensity;
				// A height of 200 at scaledDensity 2.0 gives 400 pixels. The cast drops any
				// fraction, and the width is left unchanged.
				double desiredHeight = height * dpi;
				getView().getLayoutParams().height = (int) desiredHeight;
				return;
			}
		}

		setDefaultAspectRatio();
	}

	@Override
	protected void setTitlesLayoutLocation(FeedContentGridItem data) {
	}

	@Override
	protected void setDefaultAspectRatio() {
		getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		getView().getLayoutParams().height = (int) getResources().getDimension(R.dimen.carousel_item_default_height);
	}

	@Override
	protected void setDefaultMargins() {
	}

	@Override
	protected int getThumbWidth() {
		return OrientationUtilities.isLandscape(getContext()) ? RatioApplication.getDeviceLongPixelDimen() : RatioApplication.getDeviceShortPixelDimen();
	}
}
