/*
 * Carousel version of the content grid item: uses its own layout, adds a description text and
 * sizes the tile to full width. Height comes from the item's layout alternate when it gives a
 * positive value, otherwise from a dimension resource. Title placement and default margins are
 * switched off, and thumbnails are requested at the device's long pixel dimension in landscape and
 * short one in portrait.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.common.utils.OrientationUtilities;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedItemLayoutAlternate;
import com.draratro.funimation.R;

public class FunContentGridItemCarouselViewFactory extends FunContentGridItemViewFactory {

    private static final String TAG = FunContentGridItemCarouselViewFactory.class.getSimpleName();

    private TextView mDesc;

    @Override protected int getViewResourceId() { return R.layout.content_grid_item_carousel; }

    @Override
    protected void initializeView() {
        super.initializeView();
        mDesc = (TextView) findViewById( R.id.description );
    }

    @Override
    protected ListenableFuture<?> refreshUpdatedView( FeedContentGridItem data ) {

        // A null description leaves the previous text in place.
        if( data.getContent().getDescription() != null )
            mDesc.setText( data.getContent().getDescription() );

        return super.refreshUpdatedView(data);
    }

    @Override
    protected void setupItemAspectRatio( FeedContentGridItem data ) {
      // The alternate height is scaled by scaledDensity, e.g. 200 at density 2.0 gives 400 px.
      FeedItemLayoutAlternate altLayout = (FeedItemLayoutAlternate)FeedAlternates.FindAlternate(data.getLayout(), (String) null, null );
      // A missing alternate or a height of zero or less falls back to the default size.
      if( altLayout != null && altLayout.getHeight() > 0 ) {
        double height = altLayout.getHeight() * getResources().getDisplayMetrics().scaledDensity;
        getView().getLayoutParams().height = (int)(height);
      }
      else
        setDefaultAspectRatio();
    }

    /**
     * Both hooks are no-ops, so the parent's title placement and margins are not applied.
     */
    @Override protected void setTitlesLayoutLocation( FeedContentGridItem data) { }

    @Override protected void setDefaultMargins() { }

    @Override
    protected void setDefaultAspectRatio() {
        getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getView().getLayoutParams().height = (int)getResources().getDimension(R.dimen.carousel_item_default_height);
    }

    @Override
    protected int getThumbWidth() {
        return OrientationUtilities.isLandscape(getContext()) ? RatioApplication.getDeviceLongPixelDimen() : RatioApplication.getDeviceShortPixelDimen();
    }


}
