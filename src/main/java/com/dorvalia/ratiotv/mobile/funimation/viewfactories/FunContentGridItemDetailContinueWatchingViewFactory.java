/*
 * Renders a continue-watching tile for detail pages: a full-width 16:9 thumbnail, a formatted
 * duration and a history progress bar kept visible. Thumbnail height depends on the measured
 * width, so setDefaultAspectRatio waits for the first global layout, sets the height and only then
 * loads the image through displayImageAfterLayout; displayImage itself only toggles visibility.
 * Tapping the thumbnail invokes the item's pointer, and image load success or failure is reported
 * to analytics.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.google.common.util.concurrent.ListenableFuture;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.dorvalia.common.utils.TimeUtilities;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.mobile.library.viewfactories.ContentGridItemViewFactory;
import com.dorvalia.ratiotv.utilities.DataViewUtils;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.schema.FeedContentGridItem;
import com.draratro.funimation.R;

public class FunContentGridItemDetailContinueWatchingViewFactory extends ContentGridItemViewFactory {

  /**
   * Width divided by height for a 16:9 image.
   */
  private static final float IMAGE_ASPECT_RATIO = 1.777777778f;

  @Override
  protected int getViewResourceId() {
    return R.layout.detail_continue_watching_view_factory;
  }

  @Override
  protected void initializeView() {
    super.initializeView();
    // Shown once here because showHistoryProgressBar ignores later requests.
    mHistoryProgressBar.setVisibility(View.VISIBLE);
  }


  @Override
  protected ListenableFuture<?> refreshUpdatedView( FeedContentGridItem data ) {
    refreshDuration(data);
    // Reset on every refresh so a tap invokes the pointer of the item currently shown.
    setupClickListener( data );

    return super.refreshUpdatedView(data);
  }

  protected void setupClickListener( final FeedContentGridItem data ){
    mThumbLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(data.getPointer() != null){
          PointerParser.invokePointer(data.getPointer(), getPointerActivityDelegate());
        }
      }
    });
  }

  @Override protected void setDefaultMargins() { }

  @Override
  protected void setTitlesLayoutLocation( FeedContentGridItem data ) { }

  @Override
  protected void setDefaultAspectRatio() {
    mThumbLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

    // Height depends on the measured width, so wait for layout before sizing and loading the image
    mThumbLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removed at once so the sizing and image load run only once per setDefaultAspectRatio
        // call.
        mThumbLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // E.g. a measured width of 1080 gives 1080 / 1.7778 = 607 px.
        mThumbLayout.getLayoutParams().height = (int) (mThumbLayout.getMeasuredWidth() / IMAGE_ASPECT_RATIO);
        mThumbLayout.requestLayout();
        displayImageAfterLayout( getData() );
      }
    });

  }

  /**
   * The value must be a String of digits, since it is cast and parsed with Long.parseLong before
   * formatting.
   */
  private void refreshDuration(FeedContentGridItem data){
    if(getContentMetadata(data).get("duration") != null){
      String duration = (String)getContentMetadata(data).get("duration");
      mDuration.setText(String.valueOf(TimeUtilities.formatTimeMS(Long.parseLong(duration))));
    }
  }
  @Override
  protected int getThumbWidth() {
    // Derived back from the height, e.g. 607 × 1.7778 ≈ 1079 after int truncation.
    return (int)(mThumbLayout.getLayoutParams().height * IMAGE_ASPECT_RATIO);
  }

  @Override
  protected int getThumbHeight() {
    return mThumbLayout.getLayoutParams().height;
  }

  @Override
  protected void displayImage(FeedContentGridItem data) {
    if (shouldShowThumbnail()) {
      mThumbLayout.setVisibility(View.VISIBLE);
    } else {
      mThumbLayout.setVisibility(View.GONE);
    }
  }

  protected void displayImageAfterLayout( final FeedContentGridItem data ) {
    // Requested at the computed thumb size; a null URL shows a placeholder colour and reports
    // nothing to analytics.
    String fullPath = FeedImages.getUrl(data.getThumbnail(), null, getThumbWidth(), getThumbHeight());

    if( fullPath != null )
      ImageLoaderHelper.displayImage(fullPath, mThumb, mDisplayImageOptions, new ImageLoadingListener() {
        @Override public void onLoadingStarted(String s, View view) { }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
          trackItemAnalytics( data, AnalyticsService.DISPLAY_FAILED );
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
          trackItemAnalytics( data, AnalyticsService.DISPLAY );
        }

        @Override public void onLoadingCancelled(String s, View view) { }
      });
    else
      mThumb.setImageResource( R.color.default_content_grid_item_thumb_color );
  }

  /**
   * The thumbnail is hidden when this tile sits inside a FunLonglistPlayerHeroViewFactory.
   */
  protected boolean shouldShowThumbnail(){
    return !DataViewUtils.isInViewFactoryType(getView(), FunLonglistPlayerHeroViewFactory.class);
  }

  @Override
  protected void showHistoryProgressBar(boolean show) {
    // progress bar stays visible; it is shown in initializeView
  }
}
