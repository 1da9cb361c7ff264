/*
 * Sizes and lays out a content grid item for a horizontally scrolling row by overriding the base
 * factory's sizing, title placement and margin steps, which refreshUpdatedView calls in order.
 * When the item's layout alternate has a positive width and height, those values are multiplied by
 * the display's scaledDensity to get pixels. Otherwise the item takes a fixed fraction of the
 * device's short side at 16:9. The thumbnail width is read back from the view's own layout width,
 * not from the shared static width that the base class computes from grid columns.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedItemLayoutAlternate;

public class ContentGridItemHorizontalViewFactory extends ContentGridItemViewFactory {

    private static final String TAG = ContentGridItemViewFactory.class.getSimpleName();

    private static final float ASPECT_RATIO = 16/9f;

    private static final float WIDTH_DIVISOR = 2.5f;

    @Override
    protected void setupItemAspectRatio(final FeedContentGridItem data) {
        final FeedItemLayoutAlternate layoutAlt = FeedAlternates.FindAlternate(data.getLayout() , (String) null , null);
        if (layoutAlt != null && layoutAlt.getWidth() > 0 && layoutAlt.getHeight() > 0) {
            // Example: an alternate of 160 by 120 with a scaledDensity of 2.0 gives an item of 320
            // by 240 pixels.
            getView().getLayoutParams().width = (int)(layoutAlt.getWidth() * getResources().getDisplayMetrics().scaledDensity);
            getView().getLayoutParams().height = (int)(layoutAlt.getHeight() * getResources().getDisplayMetrics().scaledDensity);

            if (isValidImageHeight(layoutAlt) && layoutAlt.getHeight() != 0) {
                final double imageHeight = Double.valueOf(layoutAlt.getImageHeight());
                final double totalHeight = layoutAlt.getHeight();

                if (imageHeight < totalHeight) {
                    double titlesLayoutHeight = totalHeight - imageHeight;
                    // The titles strip gets the height the image does not use, scaled the same
                    // way: an imageHeight of 90 in a 120-high alternate with a scaledDensity of
                    // 2.0 gives 60 pixels.
                    mTitlesLayout.getLayoutParams().height = (int)(titlesLayoutHeight * getResources().getDisplayMetrics().scaledDensity);
                }
            }
        } else {
            setDefaultAspectRatio();
        }
    }

    @Override
    protected void setTitlesLayoutLocation(final FeedContentGridItem data) {
        final FeedItemLayoutAlternate layoutAlt = FeedAlternates.FindAlternate(data.getLayout() , (String) null , null);

        if (layoutAlt != null && isValidImageHeight(layoutAlt)) {
            // isValidImageHeight has already rejected null, zero and unconvertible values, so this
            // conversion does not throw here. Unlike the base class, there is no portrait-phone
            // branch and no reset of the title rules or the thumb width.
            final int imageHeight = Integer.valueOf(layoutAlt.getImageHeight());

            if (imageHeight < layoutAlt.getHeight()) {
                ((RelativeLayout.LayoutParams)mThumbLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.titles_layout);
            } else {
                alignImageToBottom();
            }
        } else {
            alignImageToBottom();
        }
    }

    @Override
    protected void setDefaultAspectRatio() {
        // Example: a short side of 1080 pixels gives a width of 432 and a height of round(432 /
        // 1.778) = 243.
        getView().getLayoutParams().width = Math.round(RatioApplication.getDeviceShortPixelDimen() / WIDTH_DIVISOR);
        getView().getLayoutParams().height = Math.round(getView().getLayoutParams().width / ASPECT_RATIO);
    }

    @Override
    protected void setItemMargins(final FeedContentGridItem data) {
        final FeedItemLayoutAlternate layoutAlt = FeedAlternates.FindAlternate(data.getLayout() , (String) null , null);

        if (layoutAlt != null && layoutAlt.getMargin() != null) {
            final int margin = Integer.valueOf(layoutAlt.getMargin());
            final int marginPx = (int)(margin * getResources().getDisplayMetrics().scaledDensity);
            // Only the horizontal margin comes from the alternate; the vertical margin always
            // comes from the same dimension resource that setDefaultMargins uses.
            final int marginVertPx = (int)getResources().getDimension(R.dimen.content_grid_item_horizontal_default_margin_vertical);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)getView().getLayoutParams();
            params.setMargins(marginPx, marginVertPx, marginPx, marginVertPx);
        } else {
            setDefaultMargins();
        }
    }

    @Override
    protected void setDefaultMargins() {
        final int marginPx = (int)getResources().getDimension(R.dimen.content_grid_item_horizontal_default_margin);
        final int marginVertPx = (int)getResources().getDimension(R.dimen.content_grid_item_horizontal_default_margin_vertical);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)getView().getLayoutParams();
        params.setMargins(marginPx, marginVertPx, marginPx, marginVertPx);
    }

    @Override
    protected int getThumbWidth() {
        // Returns the pixel width that setupItemAspectRatio set; sizing runs before displayImage,
        // so the image request matches this item's own width.
        return getView().getLayoutParams().width;
    }
}
