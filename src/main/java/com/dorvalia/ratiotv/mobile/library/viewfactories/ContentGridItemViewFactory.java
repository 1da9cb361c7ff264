/*
 * Builds and refreshes one content grid item view: a thumbnail with an optional play icon, a title
 * and subtitle, a context button that opens an overlay, a watch-history progress bar, a star
 * rating lookup and optional adorners. refreshUpdatedView runs its steps in a fixed order that
 * later steps depend on. Margins come first because the width calculation subtracts them, and
 * sizing comes next because displayImage, the portrait-phone layout and the adorners read the
 * width and height it sets. Sizing and margins follow the item's layout alternate when there is
 * one and dimension resources otherwise. The aspect ratios and item width are static, so every
 * instance of this class and its subclasses shares the most recent values.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.OrientationUtilities;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.mobile.library.views.AdornersView;
import com.dorvalia.ratiotv.mobile.library.views.ContentGridItemOverlayView;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.viewfactories.GridItemViewFactory;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedContentGridItem;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedHistoryData;
import com.dorvalia.schema.FeedParams;
import com.dorvalia.schema.FeedItemLayoutAlternate;
import com.dorvalia.schema.FeedStarRatingData;

import java.util.HashMap;
import java.util.Map;

public class ContentGridItemViewFactory extends GridItemViewFactory<FeedContentGridItem> {

    private static final String TAG = ContentGridItemViewFactory.class.getSimpleName();

    /**
     * These views are found in initializeView; mTitle, mSubtitle, mContextBtn, mHistoryProgressBar
     * and mAdornerslayout are null-checked before use because the inflated layout may not contain
     * them.
     */
    protected ViewGroup mThumbLayout;
    protected ImageView mThumb;
    protected ImageView mPlayIcon;
    protected ViewGroup mTitlesLayout;
    protected TextView mTitle;
    protected TextView mSubtitle;
    protected TextView mDuration;
    protected View mContextBtn;
    protected ContentGridItemOverlayView mOverlayView;
    protected DisplayImageOptions mDisplayImageOptions;
    protected ProgressBar mHistoryProgressBar;
    protected RelativeLayout mAdornerslayout;

    /**
     * Static and shared by all instances. sItemWidth changes only when a view's parent is a
     * GridView; otherwise it keeps whatever width was computed last, and it starts at 0. The two
     * ratios are overwritten on each sizing pass that reaches them.
     */
    protected static double sItemAspectRatio;
    protected static double sThumbAspectRatio;
    protected static int sItemWidth;

    @Override
    protected int getViewResourceId() {
        return R.layout.content_grid_item;
    }

    @Override
    protected void initializeView() {
        mThumbLayout = (ViewGroup)findViewById(R.id.thumb_layout);
        mThumb = (ImageView)findViewById(R.id.thumb);
        mPlayIcon = (ImageView)findViewById(R.id.play_icon);
        mTitlesLayout = (ViewGroup)findViewById(R.id.titles_layout);
        mTitle = (TextView)findViewById(R.id.title);
        mSubtitle = (TextView)findViewById(R.id.subtitle);
        mDuration = (TextView)findViewById(R.id.duration);
        mContextBtn = findViewById(R.id.context_btn);
        mHistoryProgressBar = (ProgressBar)findViewById(R.id.history_progress_bar);
        // The overlay is inflated against the delegate's overlay layout to get its layout params
        // but is not attached; the context button's click handler adds it later.
        mOverlayView = (ContentGridItemOverlayView)LayoutInflater.from(getContext()).inflate(R.layout.content_grid_item_overlay_view, getPointerActivityDelegate().getOverlayLayout(), false);
        mOverlayView.setPointerActivityDelegate(getPointerActivityDelegate());
        mDisplayImageOptions = initDisplayImageOptions();
        // When the layout has no adorners container, mAdornerslayout stays null and handleAdorners
        // does nothing. When the container is present it must be an AdornersView, because
        // handleAdorners casts it.
        if (findViewById(R.id.adorners_layout) != null)
            mAdornerslayout = (RelativeLayout)findViewById(R.id.adorners_layout);

    }

    @Override
    protected ListenableFuture<?> refreshUpdatedView(final FeedContentGridItem data){
        Logger.Logd(TAG, "refreshUpdatedView: " + data.getTitle() + " " + this);

        // Order matters: setupItemAspectRatio subtracts the margins set here from the column
        // width, and displayImage, setTitlesLayoutLocation and handleAdorners read the sizes that
        // setupItemAspectRatio leaves.
        setItemMargins(data);
        setupItemAspectRatio(data);
        setTitlesLayoutLocation(data);
        displayImage(data);
        handlePlayIcon(data);
        handleContextBtn(data);
        handleHistory(data);
        handleStarRating(data);
        handleAdorners(data);

        if (mTitle != null) {
            // A null title or subtitle sets its view to GONE so it takes no space; otherwise the
            // text is set and the view is made visible again.
            if(data.getTitle() != null) {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(data.getTitle());
            }else{
                mTitle.setVisibility(View.GONE);
            }
        }

        if( mSubtitle != null) {
            if( data.getSubtitle() != null) {
                mSubtitle.setVisibility(View.VISIBLE);
                mSubtitle.setText(data.getSubtitle());
            }else{
                mSubtitle.setVisibility(View.GONE);
            }
        }

        // Returns a future that has already completed; the image load, history lookup and rating
        // lookup started above finish on their own and are not awaited.
        return FutureHelpers.value(null);
    }

    /**
     * Setup the adorners views for this particular grid item.
     *
     * @param data
     */
    protected void handleAdorners(final FeedContentGridItem data) {
        // Passes the view's current layout width, read after the sizing step.
        if (mAdornerslayout != null) {
            ((AdornersView)mAdornerslayout).setupAdorners(data, getView().getLayoutParams().width);
        }
    }

    /**
     * Resize item to follow device orientation.
     */
    protected void setupItemAspectRatio(final FeedContentGridItem data) {
        // Only an item whose data view sits directly in a GridView recomputes the width: the
        // device's long or short side, chosen by orientation, divided by the column count, minus
        // the left and right margins. Example: portrait, a short side of 1080, 3 columns and
        // margins of 8 and 8 give 360 - 16 = 344.
        ViewParent viewParent = getDataView().getParent();
        if(viewParent instanceof GridView){
            int gridColumns = ((GridView) viewParent).getNumColumns();
            int columnWidth;
            if (OrientationUtilities.isLandscape(getContext())) {
                columnWidth = RatioTVApplication.getDeviceLongPixelDimen() / gridColumns;
            } else {
                columnWidth = RatioTVApplication.getDeviceShortPixelDimen() / gridColumns;
            }

            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)getView().getLayoutParams();
            final int horizMargin = params.leftMargin + params.rightMargin;

            sItemWidth = columnWidth - horizMargin;


        }

        final FeedItemLayoutAlternate layoutAlt = FeedAlternates.FindAlternate(data.getLayout() , (String) null , null);
        if (layoutAlt != null && layoutAlt.getWidth() > 0 && layoutAlt.getHeight() > 0) {
            // Width and height are doubles, so the ratio is not truncated: 320/180 gives 1.78.
            sItemAspectRatio = layoutAlt.getWidth()/layoutAlt.getHeight();

            // Example: with sItemWidth at 344 and a 320 by 180 alternate, the height is (int)(344
            // * 180 / 320) = 193.
            int newHeight = (int)(sItemWidth /sItemAspectRatio);
            getView().getLayoutParams().height = newHeight;

            Logger.Logd(TAG,"newHeight: " + newHeight);

            if (isValidImageHeight(layoutAlt) && layoutAlt.getHeight() != 0) {
                final double imageHeight = Double.valueOf(layoutAlt.getImageHeight());
                final double totalHeight = layoutAlt.getHeight();

                if (imageHeight < totalHeight) {
                    // The titles strip gets the height the thumbnail does not need at the item's
                    // width. Example: an imageHeight of 135 in a 320 by 180 alternate gives a
                    // thumbnail height of 344 * 135 / 320 = 145.1 and a titles height of (int)(193
                    // - 145.1) = 47. When the image is at least as tall as the alternate, the
                    // titles height stays as it was.
                    sThumbAspectRatio = layoutAlt.getWidth() / imageHeight;

                    double thumbHeight = sItemWidth / sThumbAspectRatio;

                    double titlesLayoutHeight = newHeight - thumbHeight;

                    mTitlesLayout.getLayoutParams().height = (int) titlesLayoutHeight;
                }
            }
        } else {
            setDefaultAspectRatio();
        }
    }

    /**
     * Use default item aspect ratio when no layout alternate info is provided.
     */
    protected void setDefaultAspectRatio() {
        sItemAspectRatio = getResources().getDimension(R.dimen.content_grid_item_default_aspect_ratio);

        // Only the height changes. It uses the shared sItemWidth, which stays 0 until some item
        // has sat in a GridView.
        getView().getLayoutParams().height = (int)(sItemWidth / sItemAspectRatio);
    }

    /**
     * Allow the margins of the grid item to be overridden through the layout alternate.
     */
    protected void setItemMargins(final FeedContentGridItem data) {
        final FeedItemLayoutAlternate layoutAlt = FeedAlternates.FindAlternate(data.getLayout() , (String) null , null);

        if (layoutAlt != null && layoutAlt.getMargin() != null) {
            // Example: a margin of 4 with a scaledDensity of 2.0 gives 8 pixels on all four sides.
            final int margin = Integer.valueOf(layoutAlt.getMargin());
            final int marginPx = (int)(margin * getResources().getDisplayMetrics().scaledDensity);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)getView().getLayoutParams();
            params.setMargins(marginPx, marginPx, marginPx, marginPx);
        } else {
            setDefaultMargins();
        }
    }

    /**
     * Use default item margin when no layout alternate info is provided.
     */
    protected void setDefaultMargins() {
        // getDimension already returns pixels, so no scaledDensity factor is applied here.
        final int marginPx = (int)getResources().getDimension(R.dimen.content_grid_item_default_margin);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)getView().getLayoutParams();
        params.setMargins(marginPx, marginPx, marginPx, marginPx);
    }

    /**
     * Get the width of the thumbnail to be used on the server.  This is the width of the item.
     */
    protected int getThumbWidth() {
        // An item whose parent is not a GridView gets the width left by the last sizing pass of
        // any instance.
        return sItemWidth;
    }

    protected int getThumbHeight() {
        return getView().getLayoutParams().height;
    }

    protected void displayImage(final FeedContentGridItem data) {
        // The thumbnail reference is resolved for the current thumb width and height; when no URL
        // comes back, the thumb shows the default colour and no load or analytics tracking
        // happens.
        final String url = FeedImages.getUrl(data.getThumbnail(), null , getThumbWidth() , getThumbHeight());

        if (url != null) {
            ImageLoaderHelper.displayImage(url, mThumb, mDisplayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load is tracked as DISPLAY_FAILED and a completed load as DISPLAY;
                    // start and cancel track nothing.
                    trackItemAnalytics(data, AnalyticsService.DISPLAY_FAILED);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    trackItemAnalytics(data, AnalyticsService.DISPLAY);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            mThumb.setImageResource(R.color.default_content_grid_item_thumb_color);
        }

    }

    /**
     * This views layout depends on the layout alternate info that is passed in.
     */
    protected void setTitlesLayoutLocation(final FeedContentGridItem data) {
        final FeedItemLayoutAlternate layoutAlt = FeedAlternates.FindAlternate(data.getLayout() , (String) null , null);

        // Portrait phones with no alternate get titles to the right of the thumbnail, whose width
        // is derived from the item height. Every other case restores the full-width thumbnail and
        // bottom-aligned titles before applying the alternate. The duration is hidden on both
        // paths.
        if (isPortraitPhone() && layoutAlt == null) {
            // Layout the titles_layout in a different fashion for portrait phones if no layout alternate is provided.
            alignTitlesLayoutToRightOfImage();
            showDuration(false);
            // Reads the view height that setupItemAspectRatio set, so sizing must run first.
            setPortraitPhoneImageWidth();
        } else {
            // Set default layout and layout alternates.
            resetTitlesLayoutRules();
            setDefaultImageWidth();
            showDuration(false);

            if (layoutAlt != null && isValidImageHeight(layoutAlt)) {
                // isValidImageHeight has already ruled out null, zero and unconvertible values. An
                // image shorter than the whole item is placed above the titles strip; otherwise
                // the ABOVE rule is removed.
                final int imageHeight = Integer.valueOf(layoutAlt.getImageHeight());

                if (imageHeight < layoutAlt.getHeight()) {
                    alignImageAboveTitlesLayout();
                } else {
                    alignImageToBottom();
                }
            } else {
                alignImageToBottom();
            }
        }

    }

    protected void alignImageAboveTitlesLayout() {
        ((RelativeLayout.LayoutParams)mThumbLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.titles_layout);
    }

    /**
     * An anchor of 0 removes the ABOVE rule that alignImageAboveTitlesLayout adds.
     */
    protected void alignImageToBottom() {
        ((RelativeLayout.LayoutParams)mThumbLayout.getLayoutParams()).addRule(RelativeLayout.ABOVE, 0);
    }

    /**
     * Places the titles beside the thumbnail and centres them vertically, clears the
     * ALIGN_PARENT_BOTTOM and LEFT_OF rules that resetTitlesLayoutRules sets by passing 0, and
     * drops the titles background.
     */
    protected void alignTitlesLayoutToRightOfImage() {
        ((RelativeLayout.LayoutParams)mTitlesLayout.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.thumb_layout);
        ((RelativeLayout.LayoutParams)mTitlesLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        ((RelativeLayout.LayoutParams)mTitlesLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        ((RelativeLayout.LayoutParams)mTitlesLayout.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, 0);
        mTitlesLayout.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Reverses alignTitlesLayoutToRightOfImage: removes its rules, pins the titles to the parent's
     * bottom and to the left of the duration view, and restores the titles background colour.
     */
    protected void resetTitlesLayoutRules() {
        ((RelativeLayout.LayoutParams)mTitlesLayout.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, 0);
        ((RelativeLayout.LayoutParams)mTitlesLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, 0);
        ((RelativeLayout.LayoutParams)mTitlesLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ((RelativeLayout.LayoutParams)mTitlesLayout.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.duration);
        mTitlesLayout.setBackgroundResource(R.color.content_grid_item_titles_layout_bg_color);
    }

    protected boolean isPortraitPhone() {
        // A phone here is any device below the sw600 size bucket.
        return !OrientationUtilities.isLandscape(getContext()) && !RatioTVApplication.isSw600OrLarger();
    }

    protected void setPortraitPhoneImageWidth() {
        // Set the image width from the default portrait phone aspect ratio.
        final int imageHeight = getView().getLayoutParams().height;
        // Example: an item height of 200 pixels and a resource ratio of 1.5 give a thumbnail 300
        // pixels wide. The ratio is also stored in the shared sThumbAspectRatio.
        sThumbAspectRatio = getResources().getDimension(R.dimen.content_grid_item_phone_portrait_image_default_aspect_ratio);

        ((RelativeLayout.LayoutParams)mThumbLayout.getLayoutParams()).width = (int)(imageHeight * sThumbAspectRatio);
    }

    /**
     * MATCH_PARENT replaces the fixed width that the portrait-phone path sets.
     */
    protected void setDefaultImageWidth() {
        ((RelativeLayout.LayoutParams)mThumbLayout.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected void showDuration(final boolean show) {
        if (show) {
            mDuration.setVisibility(View.VISIBLE);
        } else {
            mDuration.setVisibility(View.GONE);
        }
    }

    protected void showPlayIcon(final boolean show) {
        if (show) {
            mPlayIcon.setVisibility(View.VISIBLE);
        } else {
            mPlayIcon.setVisibility(View.GONE);
        }
    }

    protected void showContextBtn(final boolean show) {
        if (show) {
            mContextBtn.setVisibility(View.VISIBLE);
        } else {
            mContextBtn.setVisibility(View.GONE);
        }
    }

    protected boolean isValidImageHeight(final FeedItemLayoutAlternate layoutAlt) {
        boolean isValid = true;

        try {
            // A null value, a value that converts to 0, or any exception during conversion makes
            // the height invalid. Exceptions are logged and not rethrown, so callers can convert
            // the value afterwards without their own try block.
            if (layoutAlt.getImageHeight() == null || Integer.valueOf(layoutAlt.getImageHeight()) == 0) {
                isValid = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.Logw(TAG, "Invalid imageHeight, using default", true);
            isValid = false;
        }

        return isValid;
    }

    protected boolean isValidImageWidth(final FeedItemLayoutAlternate layoutAlt) {
        boolean isValid = true;

        try {
            // Same rules as isValidImageHeight, applied to the image width.
            if (layoutAlt.getImageWidth() == null || Integer.valueOf(layoutAlt.getImageWidth()) == 0) {
                isValid = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.Logw(TAG, "Invalid imageWidth, using default", true);
            isValid = false;
        }

        return isValid;
    }

    protected void handlePlayIcon(final FeedContentGridItem data) {
        // Show the playIcon if it can be played from this view.
        showPlayIcon(hasPointerToFullsizePlayer(data));
    }

    @Override
    protected ListenableFuture<?> attach() {
        // Registers for Watchlists changes only when the item carries history data; attaching an
        // item without history removes any earlier registration.
        if (getData().getHistory() != null) {
            Watchlists.registerForChanges(this);
        } else {
            Watchlists.unregisterForChanges(this);
        }
        return super.attach();
    }

    @Override
    protected void detach() {
        // Always unregisters before the superclass detaches, whether or not attach registered.
        Watchlists.unregisterForChanges(this);
        super.detach();
    }

    protected boolean shouldShowContextBtn(final FeedContentGridItem data) {
        // The button is shown only when the layout has one and the item opens the full-size
        // player.
        return (mContextBtn != null && hasPointerToFullsizePlayer(data));
    }

    protected void handleContextBtn(final FeedContentGridItem data) {
        if (shouldShowContextBtn(data)) {
            showContextBtn(true);
            // The overlay content is set on every refresh, before any click. The click handler
            // adds the overlay only when the delegate does not already hold it, so repeated taps
            // do not add it twice.
            mOverlayView.setContent(data);
            mContextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!getPointerActivityDelegate().hasOverlay(mOverlayView)) {
                        getPointerActivityDelegate().addOverlay(mOverlayView);
                    }
                }
            });
        } else if (mContextBtn != null) {
            showContextBtn(false);
        }
    }

    protected boolean hasPointerToFullsizePlayer(final FeedContentGridItem data) {
        // True only when the item has a pointer whose target is "player" and whose themes are
        // absent or do not include "detailPlayer".
        return ((data.getPointer() != null) &&
                data.getPointer().getTarget().equals("player") &&
                (data.getPointer().getThemes() == null || !data.getPointer().getThemes().contains("detailPlayer")));
    }

    protected DisplayImageOptions initDisplayImageOptions() {
        // Thumbnails are cached in memory and on disc and decoded as RGB_565, which uses two bytes
        // per pixel and has no alpha. The default thumbnail colour shows while an image loads.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.color.default_content_grid_item_thumb_color)
                .build();
    }

    protected void handleHistory(final FeedContentGridItem data) {
        final FeedHistoryData historyData = data.getHistory();

        // Progress is requested only for playable items that have history; every other item hides
        // the bar.
        if (historyData != null && hasPointerToFullsizePlayer(data)) {
            getHistory(data);
        } else {
            showHistoryProgressBar(false);
        }
    }

    protected void getHistory(final FeedContentGridItem data) {
        final FeedHistoryData historyData = data.getHistory();

        // No progress lookup starts when the layout has no progress bar.
        if (historyData != null && mHistoryProgressBar != null) {
            final ListenableFuture<Float> progressFuture = Watchlists.getProgress(historyData, getPointerActivityDelegate());
            Futures.addCallback(progressFuture, new FutureCallback<Float>() {
                @Override
                public void onSuccess(Float historyProgressPct) {
                    // The value is treated as a fraction and shown as a percentage, so 0.42
                    // becomes 42. A value of zero or less hides the bar, and so does a failed
                    // lookup.
                    if (historyProgressPct > 0f) {
                        showHistoryProgressBar(true);
                        setHistoryProgressPct(historyProgressPct * 100f);
                    } else {
                        showHistoryProgressBar(false);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Logger.Logd(TAG, "getHistory onFailure");

                    showHistoryProgressBar(false);
                }
            });
        }
    }

    protected void setHistoryProgressPct(final float historyProgressPct) {
        if (mHistoryProgressBar != null) {
            // Rounded to the nearest whole percent: 41.6 becomes 42.
            mHistoryProgressBar.setProgress(Math.round(historyProgressPct));
        }
    }

    protected void showHistoryProgressBar(final boolean show) {
        if (mHistoryProgressBar != null) {
            if (show) {
                mHistoryProgressBar.setVisibility(View.VISIBLE);
            } else {
                mHistoryProgressBar.setVisibility(View.GONE);
            }
        }
    }

    protected void handleStarRating(final FeedContentGridItem data) {
        final FeedStarRatingData starRatingData = data.getStarRating();

        // The rating lookup runs only for items that carry star rating data.
        if (starRatingData != null) {
            getStarRating(data);
        }
    }

    protected void getStarRating(final FeedContentGridItem data) {
        final FeedStarRatingData starRatingData = data.getStarRating();

        if (starRatingData != null) {
            ListenableFuture<Float> starRatingFuture = Watchlists.getStarRating(starRatingData, getPointerActivityDelegate());
            Futures.addCallback(starRatingFuture, new FutureCallback<Float>() {
                @Override
                public void onSuccess(Float myRating) {
                    // setMyRating does nothing in this class, so the fetched rating has an effect
                    // only in a subclass that overrides it; a failed lookup is only logged.
                    setMyRating(myRating);
                }

                @Override
                public void onFailure(Throwable t) {
                    Logger.Logd(TAG, "getStarRating: onFailure");
                }
            });
        }
    }

    /**
     * Empty hook that receives the user's rating from getStarRating.
     */
    protected void setMyRating(final float myRating) {
    }

    /**
     * Track when a user takes an action an item view.
     * i.e. - view impression, user clicks on the item, etc.
     *
     * @param data
     * @param actions
     */
    protected void trackItemAnalytics(final FeedGridItem data, final String[] actions) {
        final FeedParams analytics = data.getAnalytics();

        // Items without analytics are never tracked.
        if (data.getAnalytics() != null) {
            // Sends the item's analytics parameters and the given actions with an empty map of
            // extra values.
            AnalyticsService.getInstance().trackAction(analytics, actions, new HashMap<String, String>());
        }
    }

    /**
     * Provides a way to access information used in AnalyticsService.  Meant to be overriden in the method by the inheriting factory.
     */
    protected Map getContentMetadata(final FeedContentGridItem data) {
        // Returns the metadata's content map, or a new empty map when the item, its content or its
        // metadata is null.
        return (data != null && data.getContent() != null && data.getContent().getMetadata() != null) ? data.getContent().getMetadata().getContent() : new HashMap();
    }
}
