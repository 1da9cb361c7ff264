/*
 * Sizes and wires a horizontal long list. setDefaultHeight derives the list height from the
 * device's short side. Item width is that side divided by a tablet or phone divisor. Height is the
 * width divided by an aspect ratio chosen by the "episode" theme, plus twice the vertical item
 * margin. setPageButton styles the page button from the feed's page-button item and attaches a
 * GridItemClickListener to it.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.text.Html;

import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.ratiotv.mobile.library.viewfactories.LongListHorizontalViewFactory;
import com.dorvalia.ratiotv.mobile.library.viewfactories.MenuViewFactory;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.schema.FeedActionGridItem;
import com.dorvalia.schema.FeedGroupedGridParent;
import com.draratro.funimation.R;

/**
 * Renders long-lists with the items aligned horizontally rather than vertically
 *
 */
public class FunLongListHorizontalViewFactory extends LongListHorizontalViewFactory {
    private static final float ASPECT_RATIO_EPISODES = 16f / 9f;
    private static final float ASPECT_RATIO_SHOWS = 1.2391931f;

    private static final float WIDTH_DIVISOR_TABLET = 2.8f;
    private static final float WIDTH_DIVISOR_PHONE = 1.7f;


    private static final boolean SHOULD_DO_IN_PLACE_NAV = false;


    @Override
    protected void setDefaultHeight() {
        boolean isTablet = RatioApplication.isSw600OrLarger();

        // Item width is a fraction of the device's short side
        final float WIDTH_DIVISOR;
        if (isTablet) {
            WIDTH_DIVISOR = WIDTH_DIVISOR_TABLET;
        } else {
            WIDTH_DIVISOR = WIDTH_DIVISOR_PHONE;
        }

        // Example: a 1080 px short side on a phone gives 1080 / 1.7 = 635.3, which rounds to 635
        // px.
        int width = Math.round(RatioApplication.getDeviceShortPixelDimen() / WIDTH_DIVISOR);
        // The int cast applies to getDimension only, so the margin is truncated before doubling;
        // the doubling covers the top and bottom margins.
        int marginVertPx = (int) getResources().getDimension(R.dimen.content_grid_item_horizontal_default_margin_vertical) * 2;
        // A null theme list, or one without "episode", falls to the shows ratio.
        if(mData.getThemes() != null && mData.getThemes().contains("episode")) {
            // Example: 635 px wide episode items give 635 / (16/9) = 357.2, which rounds to 357
            // px, before the margins are added.
            mListView.getLayoutParams().height = Math.round(width / ASPECT_RATIO_EPISODES) + marginVertPx;
        }
        else {
            mListView.getLayoutParams().height = Math.round(width / ASPECT_RATIO_SHOWS) + marginVertPx;
        }
    }



    @Override
    public void setPageButton(FeedGroupedGridParent data) {
        // With no page button nothing is touched, so any earlier text or listener stays on the
        // button.
        if(data.getPageButton()!=null){

            final FeedActionGridItem actionGridItem = data.getPageButton();

            // The title is parsed as HTML, so markup in it renders as styled text.
            mPageButton.setText(Html.fromHtml(actionGridItem.getTitle()));
            mPageButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right_home, 0);
            mPageButton.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.longlist_horizontal_pagebutton_drawable_padding_left));

            if(getPointerActivityDelegate().getCurrentFragment().getDataView().getViewFactory() instanceof MenuViewFactory){
                if (SHOULD_DO_IN_PLACE_NAV) {
                    final MenuViewFactory menuViewFactory = (MenuViewFactory)getPointerActivityDelegate().getCurrentFragment().getDataView().getViewFactory();
                    mPageButton.setOnClickListener(new PageButtonClickListener(data, menuViewFactory));
                }
            }
            // The page-button item is stored as the tag before the GridItemClickListener is
            // attached. A view holds one click listener, so this one replaces any set above.
            mPageButton.setTag(data.getPageButton());
            mPageButton.setOnClickListener(new GridItemClickListener());
        }
    }

}
