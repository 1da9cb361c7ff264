/*
 * Builds the expandable episode cell of a detail list. It binds episode metadata (number, star and
 * user rating, regional content rating, format, description, languages, duration, subtitle) onto
 * views looked up in initializeView. A click on the root layout switches between a compact NORMAL
 * state and an EXPANDED state that shows ratings and extra details. Before expanding, it posts a
 * "toggle" message through the shared MessageHelper, and any instance that is already expanded
 * collapses when it receives it, so registering in initializeView must be paired with removal in
 * detach. Thumbnail loading waits for a layout pass that sizes the thumbnail to 16:9. Inside the
 * long-list player overlay, clicks play the item instead of expanding, and "playerParam" messages
 * add parameters to the play click listener.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.interfaces.IMessage;
import com.dorvalia.ratiotv.interfaces.ISubscriber;
import com.dorvalia.ratiotv.message.MessageHelper;
import com.dorvalia.ratiotv.message.RateMessage;
import com.dorvalia.ratiotv.mobile.funimation.views.FunPaletteAdapterLinearLayout;
import com.dorvalia.ratiotv.mobile.library.viewfactories.ContentGridItemViewFactory;
import com.dorvalia.ratiotv.utilities.DataViewUtils;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedContentRating;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedHistoryData;
import com.draratro.funimation.R;
import com.draratro.funimation.shared.message.FunMessage;
import com.draratro.funimation.shared.utilities.GlobalParamsUtils;
import com.draratro.funimation.shared.views.FunRatingBar;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FunContentGridItemDetailEpisodeViewFactory extends ContentGridItemViewFactory implements View.OnClickListener, ISubscriber {
    private static final String TAG = FunContentGridItemDetailEpisodeViewFactory.class.getSimpleName();
    /**
     * About 1.778, used both ways: thumbnail height from measured width, and thumbnail width from
     * the current height.
     */
    private static final float IMAGE_ASPECT_RATIO = (float) 16 / 9;

    protected ManagedViewFactoryAdapter<FeedGridItem, FeedContentGridItem, FeedContentGridItem> mLegendAdapter;
    protected FunPaletteAdapterLinearLayout mLegendLayout;
    protected View mExpandedLayout;
    private MessageHelper mMessageHelper = MessageHelper.getInstance();
    protected TextView mEpisodeNumView;
    protected RatingBar mStarRatingView;
    protected FunRatingBar mMyRatingView;
    protected TextView mContentRatingView;
    protected TextView mFormatView;
    protected TextView mDescriptionView;
    protected TextView mLanguageView;
    protected ProgressBar mDividerProgressBar;
    protected GridItemClickListener mPlayerGridItemClickListener;
    /**
     * Changed only through setViewState; isExpanded, toggleViewState and the "toggle" message
     * handler read it.
     */
    protected ViewState mViewState;
    /**
     * Once true, refreshLegend ignores later data, so the legend keeps the list of the first item
     * bound to this view.
     */
    protected boolean mIsLegendSet;

    protected enum ViewState {
        NORMAL, EXPANDED
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.content_grid_item_detail_episode;
    }

    @Override
    protected void initializeView() {
        super.initializeView();

        // Only the field is set here; no visibility is changed, so the views start as the layout
        // file defines them until setViewState first runs.
        mViewState = ViewState.NORMAL;
        mEpisodeNumView = (TextView) findViewById(R.id.episode_number);
        mStarRatingView = (RatingBar) findViewById(R.id.star_rating);
        mMyRatingView = (FunRatingBar) findViewById(R.id.user_rating);
        mContentRatingView = (TextView) findViewById(R.id.content_rating);
        mFormatView = (TextView) findViewById(R.id.format);
        mDescriptionView = (TextView) findViewById(R.id.description);
        mExpandedLayout = findViewById(R.id.expanded_layout);
        mDividerProgressBar = (ProgressBar) findViewById(R.id.divider_progress_bar);
        mLanguageView = (TextView) findViewById(R.id.languages);
        mLegendLayout = (FunPaletteAdapterLinearLayout) findViewById(R.id.legend_layout);
        // Stays visible, because showHistoryProgressBar is a no-op in this class and never hides
        // it afterwards.
        mHistoryProgressBar.setVisibility(View.VISIBLE);

        getView().setOnClickListener(this);

        // Needed to receive "toggle", rate and "playerParam" messages; detach removes this
        // instance again.
        mMessageHelper.register(this);
        setupLegend();
    }

    @Override
    protected void detach() {
        super.detach();
        mMessageHelper.remove(this);
    }

    @Override
    protected ListenableFuture<?> refreshUpdatedView(final FeedContentGridItem data) {
        // The base refresh runs first and its future is returned unchanged; the episode-specific
        // bindings below run synchronously and are not part of that future.
        ListenableFuture<?> refreshUpdatedViewFuture = super.refreshUpdatedView(data);
        refreshEpisodeNumView(data);
        refreshStarRatingView(data);
        refreshContentRatingView(data);
        refreshFormatView(data);
        refreshDescriptionView(data);
        refreshLanguageView(data);
        refreshDuration(data);
        refreshSubtitle(data);
        refreshLegend(data);
        // Tags the play icon and thumbnail with the current item, so a play click always targets
        // the data of the latest refresh.
        setupPlayerPointer(data);

        getPointerActivityDelegate().hideLoadingSpinner();

        return refreshUpdatedViewFuture;
    }

    @Override
    protected void getHistory(FeedContentGridItem data) {
        FeedHistoryData historyData = data.getHistory();
        if (historyData != null && mHistoryProgressBar != null) {
            // Watchlists.getProgress yields a fraction of the item watched; the callback runs when
            // that future completes.
            Futures.addCallback(Watchlists.getProgress(historyData, getPointerActivityDelegate()),
                    new FutureCallback<Float>() {
                        @Override
                        public void onSuccess(Float progressPct) {
                            // A negative fraction means no progress. Otherwise it becomes a
                            // percentage, e.g. 0.4 becomes 40.
                            if (progressPct >= 0.f) {
                                showHistoryProgressBar(true);
                                setHistoryProgressPct(progressPct * 100f);
                            } else {
                                showHistoryProgressBar(false);
                            }
                        }

                        @Override
                        public void onFailure(Throwable thrown) {

                            Logger.Logd(TAG, "getHistory onFailure");
                            showHistoryProgressBar(false);
                        }
                    });
        }
    }

    /**
     * Left empty, so the history bar is never hidden or shown by the calls in getHistory and
     * setHistoryProgressPct.
     */
    @Override
    protected void showHistoryProgressBar(boolean visible) {
        // do nothing
    }

    @Override
    protected void setHistoryProgressPct(float progressPct) {
        // The divider bar gets the value even at 0, after rounding, e.g. 39.6 becomes 40.
        if (mDividerProgressBar != null) {
            mDividerProgressBar.setProgress(Math.round(progressPct));
        }
        if (progressPct > 0.f) {
            if (mHistoryProgressBar != null) {
                mHistoryProgressBar.setProgress(Math.round(progressPct));
            }
        } else {
            // Goes to the no-op override, so a zero percentage leaves the history bar at its
            // previous progress.
            showHistoryProgressBar(false);
        }
    }

    private void refreshSubtitle(final FeedContentGridItem data) {
        // A null subtitle leaves the text the view already had.
        if (data.getSubtitle() != null) {
            mSubtitle.setText(data.getSubtitle());
        }
    }

    @Override
    protected void setTitlesLayoutLocation(FeedContentGridItem data) {

    }

    @Override
    protected void setDefaultMargins() {

    }

    /**
     * Called from setViewState(EXPANDED); every call adds a new one-shot layout listener.
     */
    @Override
    protected void setDefaultAspectRatio() {
        // Let the height wrap its content
        getView().getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;

        mThumbLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first, so the relayout that the new height triggers does not run
                        // this listener again.
                        mThumbLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // 16:9 aspect ratio
                        mThumbLayout.getLayoutParams().height = (int) (mThumbLayout.getMeasuredWidth()
                                / IMAGE_ASPECT_RATIO);
                        // The height comes from the measured width, e.g. 1080 / 1.778 = 607 after
                        // int truncation; requestLayout applies it.
                        mThumbLayout.requestLayout();

                        // If the grid item is expanded, then display the image after this is layout
                        if (isExpanded()) {
                            // The image is requested only now, so getThumbWidth and getThumbHeight
                            // use the height computed above.
                            displayImageAfterLayout(getData());
                        }
                    }
                });
    }

    /**
     * Builds the image URL sized by getThumbWidth and getThumbHeight and records a display or
     * display-failed analytics event. With no URL, the thumbnail shows the default colour instead.
     */
    protected void displayImageAfterLayout(final FeedContentGridItem data) {
        final String thumbUrl = FeedImages.getUrl(data.getThumbnail(), null, getThumbWidth(), getThumbHeight());
        if (thumbUrl != null) {
            ImageLoaderHelper.displayImage(thumbUrl, mThumb, mDisplayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(final String imageUri, final View view) {
                }

                @Override
                public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
                    trackItemAnalytics(data, AnalyticsService.DISPLAY_FAILED);
                }

                @Override
                public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                    trackItemAnalytics(data, AnalyticsService.DISPLAY);
                }

                @Override
                public void onLoadingCancelled(final String imageUri, final View view) {

                }
            });
        } else {
            mThumb.setImageResource(R.color.default_content_grid_item_thumb_color);
        }
    }

    @Override
    protected boolean shouldShowContextBtn(FeedContentGridItem data) {
        // The context button is never shown on episode cells.
        return false;
    }

    private void refreshLanguageView(final FeedContentGridItem data) {
        // The metadata value is cast to String, so it must be a string for this cast to succeed.
        if (getContentMetadata(data).get("languages") != null) {
            mLanguageView.setText((String) getContentMetadata(data).get("languages"));
        }
    }

    private void refreshDuration(final FeedContentGridItem data) {
        if (getContentMetadata(data).get("duration") != null) {
            String duration = (String) getContentMetadata(data).get("duration");
            // The value is read as milliseconds and truncated to whole minutes, e.g. "1425000"
            // gives "23 min". A non-numeric value throws NumberFormatException.
            mDuration.setText(String.valueOf(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(duration))).concat(" min"));
        }
    }

    protected void refreshEpisodeNumView(final FeedContentGridItem data) {
        if (getContentMetadata(data).get("episodeNumber") != null) {
            mEpisodeNumView.setText((String) getContentMetadata(data).get("episodeNumber"));
        }
    }

    protected void refreshStarRatingView(final FeedContentGridItem data) {
        if (data.getStarRating() != null) {
            Logger.Logd(TAG, "refreshStarRatingView: " + data.getStarRating().getRating());
            mStarRatingView.setRating((float) data.getStarRating().getRating());
            // The user's own rating bar gets the star-rating data and the activity delegate.
            mMyRatingView.setStarRatingData(data.getStarRating(), getPointerActivityDelegate());
        }
    }

    @Override
    protected void setMyRating(float rating) {
        // Called when a RateMessage for this item arrives in onReceiveMessage.
        mMyRatingView.setRating(rating);
    }

    protected void refreshContentRatingView(final FeedContentGridItem data) {
        if (data.getRatings() != null) {
            for (FeedContentRating feedContentRating : data.getRatings()) {
                // The first rating whose region equals the current territory wins; with no match
                // the text is left unchanged.
                if (feedContentRating.getRegion().equals(GlobalParamsUtils.getTerritory())) {
                    mContentRatingView.setText(feedContentRating.getRating());
                    break;
                }
            }
        }
    }

    protected void refreshFormatView(final FeedContentGridItem data) {
        if (getContentMetadata(data).get("format") != null) {
            mFormatView.setText((String) getContentMetadata(data).get("format"));
        }
    }

    protected void refreshDescriptionView(final FeedContentGridItem data) {
        if (data.getContent() != null && data.getContent().getDescription() != null) {
            mDescriptionView.setText(data.getContent().getDescription());
        }

    }

    /**
     * Stores the state and applies it: NORMAL shows the play icon and divider, while EXPANDED
     * resizes the thumbnail and shows the ratings and expanded layouts.
     */
    protected void setViewState(ViewState viewState) {
        mViewState = viewState;
        switch (viewState) {
            case NORMAL:
                showRatingsLayout(false);
                showPlayIcon(true);
                showAccentDivider(true);
                showExpandedLayout(false);
                break;
            case EXPANDED:
                // Resize thumbnail to 16:9
                setDefaultAspectRatio();
                showRatingsLayout(true);
                showPlayIcon(false);
                showAccentDivider(false);
                showExpandedLayout(true);
                break;
        }
    }

    protected void showRatingsLayout(boolean show) {
        if (show)
            findViewById(R.id.ratings_layout).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.ratings_layout).setVisibility(View.GONE);
    }

    @Override
    protected void showPlayIcon(boolean show) {
        if (show)
            mPlayIcon.setVisibility(View.VISIBLE);
        else
            mPlayIcon.setVisibility(View.GONE);
    }

    protected void showExpandedLayout(boolean show) {
        if (show)
            mExpandedLayout.setVisibility(View.VISIBLE);
        else
            mExpandedLayout.setVisibility(View.GONE);
    }

    protected void showAccentDivider(boolean show) {
        if (show)
            mDividerProgressBar.setVisibility(View.VISIBLE);
        else
            mDividerProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the root layout id toggles; clicks from any other view id are ignored.
            case R.id.root_layout:
                toggleViewState();
                break;
        }
    }

    protected void toggleViewState() {
        // Don't allow expanding the view inside the player long list overlay; play instead
        if (shouldAllowExpansion()) {
            if (mViewState == ViewState.NORMAL) {
                // Posted before this view expands, so another cell that is already expanded
                // collapses and only one stays open.
                mMessageHelper.post(new FunMessage("toggle"));
                setViewState(ViewState.EXPANDED);
            } else {
                setViewState(ViewState.NORMAL);
            }
        } else {
            // Depends on setupPlayerPointer having created the listener during a refresh.
            mPlayerGridItemClickListener.onClick(mPlayIcon);
        }
    }

    protected void setupPlayerPointer(FeedContentGridItem data) {
        // Created once and reused, so parameters added by updatePlayerParam persist across
        // refreshes.
        if (mPlayerGridItemClickListener == null) {
            mPlayerGridItemClickListener = new GridItemClickListener();
        }
        mPlayIcon.setTag(data);
        mThumbLayout.setTag(data);

        mPlayIcon.setOnClickListener(mPlayerGridItemClickListener);
        mThumbLayout.setOnClickListener(mPlayerGridItemClickListener);
    }

    @Override
    public void onReceiveMessage(IMessage message) {
        switch (message.getType()) {
            case "toggle":
                // Collapses only an expanded view; a NORMAL view ignores the message.
                if (mViewState == ViewState.EXPANDED) {
                    setViewState(ViewState.NORMAL);
                }
                break;
            case RateMessage.RATE:
                // The user's rating of an item (RatePointerCommand), shown when the item is this one.
                RateMessage rateMessage = (RateMessage) message;
                // Applies the rating only when the message's pointer parameters equal this item's
                // star-rating parameters.
                if (getData().getStarRating() != null && rateMessage.getPointerParams() != null
                        && rateMessage.getPointerParams().equals(getData().getStarRating().getData().getParams())) {
                    setMyRating(rateMessage.getRating());
                }
                break;
            case "playerParam":
                // Acts only inside the player overlay, and only when the body is a map holding
                // "playerParam" and "playerParamValue".
                if (isInPlayerLonglistOverlay() && message.getBody() instanceof Map) {
                    Map<String, String> parms = (Map<String, String>) message.getBody();
                    updatePlayerParam(parms.get("playerParam"), parms.get("playerParamValue"));
                }
                break;
        }
    }

    @Override
    public void onReceiveMessage(Bundle message) {
        // Unlike the IMessage path, this one does not check whether the view is in the player
        // overlay.
        if (message.get("playerParam") != null) {
            updatePlayerParam(message.getString("playerParam"), message.getString("playerParamValue"));
        }
    }

    /**
     * Only items whose pointer target is "player" are affected. The parameters object is created
     * on first use, and a repeated key overwrites the earlier value.
     */
    protected void updatePlayerParam(String param, String value) {
        // Add the param to the player click listener's parameters
        if (getData().getPointer() != null && getData().getPointer().getTarget() != null &&
                getData().getPointer().getTarget().equals("player")) {
            if (mPlayerGridItemClickListener.getParameters() == null) {
                mPlayerGridItemClickListener.setParameters(new PointerParameters());
            }
            mPlayerGridItemClickListener.getParameters().put(param, value);
        }
    }

    @Override
    protected int getThumbWidth() {
        // Derived from the current height, e.g. 607 * 1.778 = 1079 after truncation.
        return (int) ((mThumbLayout.getLayoutParams().height) * IMAGE_ASPECT_RATIO);
    }

    @Override
    protected int getThumbHeight() {
        return mThumbLayout.getLayoutParams().height;
    }

    /**
     * Left empty so the base class does not load the thumbnail; displayImageAfterLayout does it
     * once the size is final.
     */
    @Override
    protected void displayImage(final FeedContentGridItem data) {
        // Overriding to prevent regular ContentGridItemViewFactory to use this method
        // because we defer displaying this until the correct size is fully measured and has
        // properly been set
    }

    protected boolean isExpanded() {
        return mViewState == ViewState.EXPANDED;
    }

    /**
     * Called from initializeView; each legend row uses the "detailEpisode" item type and comes
     * from the bound item's legend list.
     */
    protected void setupLegend() {
        mLegendAdapter = new ManagedViewFactoryAdapter<FeedGridItem, FeedContentGridItem, FeedContentGridItem>(getContext()) {
            @Override
            protected List<FeedGridItem> getList(final FeedContentGridItem feedContentGridItem) {
                return feedContentGridItem.getLegend();
            }
        };
        mLegendLayout.setAdapter(mLegendAdapter.setItemType("detailEpisode"));
    }

    protected void refreshLegend(FeedContentGridItem data) {
        if (!mIsLegendSet) {
            mLegendAdapter.setRoot(data);
            mIsLegendSet = true;
        }
    }

    protected boolean shouldAllowExpansion() {
        return !isInPlayerLonglistOverlay();
    }

    protected boolean isInPlayerLonglistOverlay() {
        // True when DataViewUtils finds this view inside a FunLonglistPlayerHeroViewFactory view;
        // shouldAllowExpansion returns the opposite.
        return DataViewUtils.isInViewFactoryType(getView(), FunLonglistPlayerHeroViewFactory.class);
    }
}
