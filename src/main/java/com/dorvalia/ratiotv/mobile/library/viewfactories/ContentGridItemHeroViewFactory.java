/*
 * Hero grid item that sizes itself like the carousel item. A positive layout-alternate height is
 * scaled by scaledDensity; otherwise the view uses full width and the default carousel height.
 * After each update refresh, the container two levels above the data view is tagged with the item
 * data. Title placement and default margins do nothing here.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.view.View;
import android.view.ViewGroup;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedItemLayoutAlternate;

public class ContentGridItemHeroViewFactory extends ContentGridItemViewFactory {
	private static final String TAG = ContentGridItemHeroViewFactory.class.getSimpleName();

	@Override
	protected int getViewResourceId() {
		return R.layout.content_grid_item_hero;
	}

	@Override
	protected ListenableFuture<?> refreshUpdatedView(FeedContentGridItem data) {
		// The superclass refresh runs first, and its future is returned unchanged after tagging.
		ListenableFuture<?> refreshUpdatedViewFuture = super.refreshUpdatedView(data);

		// tag the recyclable container with its item data
		View recyclable = (View) getDataView().getParent().getParent();
		recyclable.setTag(data);

		return refreshUpdatedViewFuture;
	}

	@Override
	protected void setupItemAspectRatio(FeedContentGridItem data) {
		FeedItemLayoutAlternate layoutAlt = (FeedItemLayoutAlternate) FeedAlternates.FindAlternate(data.getLayout(), (String) null, null);
		if (layoutAlt != null) {
			double height = layoutAlt.getHeight();
			// No alternate, or a height of 0 or less, falls back to the default size. For example,
			// 150 at density 3.0 gives 450 pixels, with any fraction truncated by the cast.
			if (height > 0) {
				// scale the layout height by the display density
				double dpi = getResources().getDisplayMetrics().scaledDensity;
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
}
