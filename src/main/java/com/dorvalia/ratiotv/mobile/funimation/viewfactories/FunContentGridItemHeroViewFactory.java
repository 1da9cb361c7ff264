/*
 * Builds the hero cell at the top of a content detail page on top of
 * FunContentGridItemViewFactory, binding star rating, user rating, regional content rating, format
 * and description after the base refresh. Its size depends on screen width: on sw600-or-larger
 * devices the cell and thumbnail fill the parent, and the image is requested at half the long side
 * by the short side. On smaller screens the thumbnail height comes from a dimension resource and
 * the image is as wide as the short side. The legend adapter is re-rooted on every refresh that
 * has a legend.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.ratiotv.mobile.funimation.views.ExpandableTextView;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.views.AdapterLinearLayout;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedContentRating;
import com.dorvalia.schema.FeedGridItem;
import com.draratro.funimation.R;
import com.draratro.funimation.shared.utilities.GlobalParamsUtils;
import com.draratro.funimation.shared.views.FunRatingBar;

import java.util.List;

public class FunContentGridItemHeroViewFactory extends FunContentGridItemViewFactory {
    private static final String TAG = FunContentGridItemHeroViewFactory.class.getSimpleName();

    protected ManagedViewFactoryAdapter<FeedGridItem, FeedContentGridItem, FeedContentGridItem> mLegendAdapter;
    protected AdapterLinearLayout mLegendLayout;
    /**
     * Found in initializeView after the base initialization; the refresh methods write to them.
     */
    protected RatingBar mStarRatingView;
    protected FunRatingBar mMyRatingView;
    protected TextView mContentRatingView;
    protected TextView mFormatView;
    protected ExpandableTextView mDescriptionView;

    @Override
    protected int getViewResourceId() {
        return R.layout.content_grid_item_hero;
    }

    @Override
    protected void initializeView() {
        super.initializeView();

        mStarRatingView = (RatingBar) findViewById(R.id.star_rating);
        mMyRatingView = (FunRatingBar) findViewById(R.id.user_rating);
        mContentRatingView = (TextView) findViewById(R.id.content_rating);
        mFormatView = (TextView) findViewById(R.id.format);
        mDescriptionView = (ExpandableTextView)  findViewById(R.id.description);
    }

    @Override
    protected ListenableFuture<?> refreshUpdatedView(final FeedContentGridItem data) {
        // After the base refresh, the next line tags the data view's grandparent with the item.
        // Two view ancestors must therefore exist at this point.
        ListenableFuture<?> refreshUpdatedViewFuture = super.refreshUpdatedView(data);
        ((View) getDataView().getParent().getParent()).setTag(data);
        refreshStarRatingView(data);
        refreshContentRatingView(data);
        refreshFormatView(data);
        refreshDescriptionView(data);
        return refreshUpdatedViewFuture;
    }

    @Override
    protected void setTitlesLayoutLocation(FeedContentGridItem data) {

    }

    @Override
    protected void setDefaultMargins() {

    }

    /**
     * Left empty, so hero cells do nothing for the call-to-action step.
     */
    @Override
    protected void handleCallToActionItem(FeedContentGridItem data) {
        // Do nothing
    }

    @Override
    protected void setDefaultAspectRatio() {
        // Width matches the parent; the height depends on the screen size
        getView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Large screens fill the parent in both directions; smaller ones wrap content around a
        // fixed-height thumbnail.
        if (RatioApplication.isSw600OrLarger()) {
            // Fill the parent on large screens
            getView().getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
            mThumbLayout.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            getView().getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // The dimension resource is converted to pixels and truncated to an int.
            mThumbLayout.getLayoutParams().height = (int) getResources().getDimension(R.dimen.detail_hero_image_height);
        }
    }

    @Override
    protected int getThumbWidth() {
        // For example, on a large 1920x1200 screen the request is 960 wide and 1200 high; on a
        // phone 1080 px across, the width is 1080 and the height is the thumbnail's set height.
        return RatioApplication.isSw600OrLarger() ? (RatioApplication.getDeviceLongPixelDimen() / 2) : RatioApplication.getDeviceShortPixelDimen();
    }

    @Override
    protected int getThumbHeight() {
        return RatioApplication.isSw600OrLarger() ? RatioApplication.getDeviceShortPixelDimen() :  mThumbLayout.getLayoutParams().height;
    }

    protected void refreshStarRatingView(final FeedContentGridItem data) {
        if (data.getStarRating() != null) {
            mStarRatingView.setRating((float) data.getStarRating().getRating());
            mMyRatingView.setStarRatingData(data.getStarRating(), getPointerActivityDelegate());
        }
    }

    @Override
    protected void setMyRating(float rating) {
        // Updates the user's own rating bar with a new rating value.
        mMyRatingView.setRating(rating);
    }

    protected void refreshContentRatingView(final FeedContentGridItem data) {
        if (data.getRatings() != null) {
            for (FeedContentRating feedContentRating : data.getRatings()) {
                // The first rating whose region matches the current territory is shown; with no
                // match the previous text remains.
                if (feedContentRating.getRegion().equals(GlobalParamsUtils.getTerritory())) {
                    mContentRatingView.setText(feedContentRating.getRating());
                    break;
                }
            }
        }
    }

    protected void refreshFormatView(final FeedContentGridItem data) {
        // The metadata value is cast to String before it is displayed.
        if (getContentMetadata(data).get("format") != null) {
            mFormatView.setText((String) getContentMetadata(data).get("format"));
        }
    }

    protected void refreshDescriptionView(final FeedContentGridItem data) {
        if (data.getContent() != null && data.getContent().getDescription() != null) {
            mDescriptionView.setText(data.getContent().getDescription());
        }
    }

    @Override
    protected void setupLegend() {
        // The legend layout is looked up here rather than in initializeView; the adapter gets no
        // item type, unlike the episode cell's "detailEpisode".
        mLegendLayout = (AdapterLinearLayout) findViewById(R.id.legend_layout);
        mLegendAdapter = new ManagedViewFactoryAdapter<FeedGridItem, FeedContentGridItem, FeedContentGridItem>(getContext()) {
            @Override protected List<FeedGridItem> getList(final FeedContentGridItem feedContentGridItem) {
                return feedContentGridItem.getLegend();
            }
        };
        mLegendLayout.setAdapter(mLegendAdapter);
    }

    @Override
    protected void refreshLegend(FeedContentGridItem data) {
        // There is no one-time guard, so each refresh with a legend re-roots the adapter, and a
        // null legend leaves the previous one shown.
        if (data != null && data.getLegend() != null) {
            mLegendAdapter.setRoot(data);
        }
    }
}
