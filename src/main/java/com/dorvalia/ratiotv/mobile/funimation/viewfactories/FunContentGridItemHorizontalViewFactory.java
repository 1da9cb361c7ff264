/*
 * Sizes and lays out a content grid item shown in a horizontal row. When the item's layout yields
 * an alternate with a positive width and height, those values are scaled from scaled pixels to
 * pixels and become the item size. If that alternate's image is also shorter than the item, the
 * leftover height goes to the titles layout and the thumbnail is placed above it. Without such an
 * alternate, the width comes from the device's short dimension and the height from a fixed aspect
 * ratio. Margins follow the same pattern: the alternate's margin for left and right, otherwise
 * dimension resources.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.ratiotv.mobile.library.viewfactories.ContentGridItemViewFactory;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedItemLayoutAlternate;
import com.draratro.funimation.R;

public class FunContentGridItemHorizontalViewFactory extends FunContentGridItemViewFactory
{
    private static final String TAG = ContentGridItemViewFactory.class.getSimpleName();

    /**
     * Width-to-height ratios for the default size: 16:9 for items themed "episode", the other one
     * for every other item.
     */
    public static final float ASPECT_RATIO_EPISODES = 16.0f / 9.0f;
    public static final float ASPECT_RATIO_SHOWS = 1.2391931f;

    /**
     * The default item width is the device's short pixel dimension divided by one of these, so a
     * tablet fits about 2.8 items across and a phone about 1.7.
     */
    private static final float WIDTH_DIVISOR_TABLET = 2.8f;
    private static final float WIDTH_DIVISOR_PHONE = 1.7f;

    @Override
    protected void setupItemAspectRatio(FeedContentGridItem data)
    {
////width and height set by alternate layout
        FeedItemLayoutAlternate layoutAlt = (FeedItemLayoutAlternate) FeedAlternates.FindAlternate(data.getLayout(), (String) null, null);
        // Both dimensions must be positive; otherwise the default size is used instead.
        if(layoutAlt!=null
            && layoutAlt.getWidth() > 0
            && layoutAlt.getHeight() > 0)
        {
            // Alternate sizes are in scaled pixels: a width of 160 at a scaledDensity of 2.0 gives
            // 320 px.
            getView().getLayoutParams().width = (int) (layoutAlt.getWidth() * getResources().getDisplayMetrics().scaledDensity);
            getView().getLayoutParams().height = (int) (layoutAlt.getHeight() * getResources().getDisplayMetrics().scaledDensity);

            if(isValidImageHeight(layoutAlt)
                    &&layoutAlt.getHeight()!=0)
            {
                double imageHeight = Double.valueOf(layoutAlt.getImageHeight());

                // Only an image shorter than the item leaves room for titles: item height 200 and
                // image height 150 give a titles layout of 50 units, which is 100 px at a
                // scaledDensity of 2.0.
                if(imageHeight<layoutAlt.getHeight())
                {
                    double titlesLayoutHeight = (layoutAlt.getHeight() - imageHeight);
                    mTitlesLayout.getLayoutParams().height = (int) (titlesLayoutHeight * getResources().getDisplayMetrics().scaledDensity);
                }
            }
        }
        else
        {//default
            setDefaultAspectRatio();
        }
    }
    @Override
    protected void setTitlesLayoutLocation(FeedContentGridItem data)
    {
////when the image is shorter than the item, place the thumb above the titles layout
        FeedItemLayoutAlternate layoutAlt = (FeedItemLayoutAlternate) FeedAlternates.FindAlternate(data.getLayout(), (String) null, null);
        if(layoutAlt!=null
                && isValidImageHeight(layoutAlt) ) {

            // Same comparison as in setupItemAspectRatio; an image as tall as the item or taller,
            // or no usable alternate, falls through to bottom alignment.
            int imageHeight = Integer.valueOf(layoutAlt.getImageHeight());
            if (imageHeight < layoutAlt.getHeight()) {
                ((RelativeLayout.LayoutParams) mThumbLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.titles_layout);
                return;
            }
        }

        alignImageToBottom();
    }

    @Override
    protected void setDefaultAspectRatio()
    {
        final float WIDTH_DIVISOR = RatioApplication.isSw600OrLarger() ? WIDTH_DIVISOR_TABLET : WIDTH_DIVISOR_PHONE;

        // Example: a phone with a 1080 px short side gets 1080 / 1.7 = 635.3, rounded to 635; an
        // episode is then 635 / (16/9) = 357 px tall, and any other item is 635 / 1.2391931 = 512
        // px tall.
        getView().getLayoutParams().width = Math.round((float)RatioApplication.getDeviceShortPixelDimen() / WIDTH_DIVISOR);
        if (mData.getThemes() != null
                && mData.getThemes().contains("episode")) {
            getView().getLayoutParams().height = Math.round((float) getView().getLayoutParams().width / ASPECT_RATIO_EPISODES);
        } else {
            getView().getLayoutParams().height = Math.round((float) getView().getLayoutParams().width / ASPECT_RATIO_SHOWS);
        }
    }

    @Override
    protected void setItemMargins(FeedContentGridItem data) {

        FeedItemLayoutAlternate layoutAlt = (FeedItemLayoutAlternate) FeedAlternates.FindAlternate(data.getLayout(), (String) null, null);
        if (layoutAlt != null
                && layoutAlt.getMargin() !=null) {

            // The alternate margin applies only to the left and right; top and bottom keep the
            // default vertical dimension.
            int margin = Integer.valueOf(layoutAlt.getMargin());
            margin = (int) (margin * getResources().getDisplayMetrics().scaledDensity);
            int marginSymVertical =
                    (int) getResources().getDimension(R.dimen.content_grid_item_horizontal_default_margin_vertical);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
            params.setMargins(margin, marginSymVertical, margin, marginSymVertical);
        } else {
            setDefaultMargins();
        }
    }


    @Override
    protected void setDefaultMargins() {
        int margin =
                (int) getResources().getDimension(R.dimen.content_grid_item_horizontal_default_margin);
        int marginSymVertical =
                (int) getResources().getDimension(R.dimen.content_grid_item_horizontal_default_margin_vertical);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
        params.setMargins(margin, marginSymVertical, margin, marginSymVertical);
    }


    /**
     * The thumbnail spans the full item, so it reports the width already set on the layout params.
     */
    @Override
    protected int getThumbWidth() {
        return getView().getLayoutParams().width;
    }
}
