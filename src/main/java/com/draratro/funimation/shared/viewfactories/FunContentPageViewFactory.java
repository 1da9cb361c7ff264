/*
 * Builds a content page from one layout. initializeView looks up the root, background, content
 * container, subtitle and page-button views, inflates a subclass-supplied layout into the content
 * container, and wires a palette list to an adapter. Each refreshView fills the subtitle, points
 * the palette adapter at the page, binds the page button, and then defers to the base refresh. The
 * background shows the page's image when one is given and otherwise a solid color resource.
 * Subclasses supply getIncludeViewResourceId, and they share the protected fields, which are
 * populated only by initializeView.
 */
package com.draratro.funimation.shared.viewfactories;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.viewfactories.PageViewFactory;
import com.dorvalia.schema.FeedActionGridItem;
import com.dorvalia.schema.FeedContentPage;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedPage;
import com.draratro.funimation.shared.R;

import java.util.List;

public abstract class FunContentPageViewFactory extends PageViewFactory<FeedContentPage> {

  @Override
  protected int getViewResourceId() {
    return R.layout.fun_content_page_view_factory;
  }

  @Override
  protected void initializeView() {
    // The base setup runs first, then the lookups below read views from this factory's layout.
    super.initializeView();

    mVFRootLayout = (LinearLayout) findViewById(R.id.vf_root_layout);
    mBackgroundView = (ImageView) findViewById(R.id.background);
    mContentView = (ViewGroup) findViewById(R.id.content_view);

    // Content view will be a child of the mContentView.
    mIncludeView = View.inflate(getContext(), getIncludeViewResourceId(), mContentView);

    mLogoDisplayOptions = initLogoDisplayImageOptions();
    mLogoImage = (ImageView) findViewWithTag(R.string.page_logo_view);
    mSubtitleView = (TextView) findViewById(R.id.subtitle);
    // Page button and palette setup come last; the refresh methods rely on the fields these calls
    // fill.
    setupPageButton();
    setupPalette();
  }

  @Override
  protected ListenableFuture<?> refreshView(FeedContentPage pageData) {
    refreshSubtitle(pageData);
    refreshPalette(pageData);
    refreshPageButton(pageData);
    // The page-specific parts are refreshed before the base refresh, whose future is returned
    // unchanged.
    return super.refreshView(pageData);
  }

  @Override
  protected void handleRefreshBackground(FeedContentPage pageData) {
    //set the background image or color
    if (pageData.getBackground() != null) {
      // Display an Image in the background
      String imageUrl = FeedImages.getUrl(pageData.getBackground());
      ImageLoaderHelper.displayImage(imageUrl, mBackgroundView);
    } else {
      if (mBackgroundView != null) {
        mBackgroundView.setBackgroundResource(R.color.welcome_bg_solid);
      }
    }
  }

  /**
   * Layout inflated into the content_view container during initializeView; the inflated view is
   * kept in mIncludeView.
   */
  protected abstract int getIncludeViewResourceId();

  protected DisplayImageOptions initLogoDisplayImageOptions() {
    // Logo images are cached in memory and on disc and stretched to fill the target view exactly.
    return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
  }

  protected void setupPalette() {
    mPaletteLayout = (ListView) findViewById(R.id.palette_layout);
    // The adapter reads its items from the root page's palette list, and refreshPalette supplies
    // that root on each refresh.
    mPaletteAdapter = new ManagedViewFactoryAdapter<FeedGridItem, FeedPage, FeedPage>(getActivity()) {
      @Override
      protected List<FeedGridItem> getList(FeedPage pageData) {
        return pageData.getPalette();
      }
    };
    mPaletteLayout.setAdapter(mPaletteAdapter);

    mPaletteGridItemClickListener = new GridItemClickListener.Complete();
    mPaletteLayout.setOnItemClickListener(mPaletteGridItemClickListener);
  }

  protected void refreshSubtitle(FeedContentPage pageData) {
    mSubtitleView.setText(pageData.getSubtitle());
  }

  protected void refreshPalette(FeedContentPage pageData) {
    mPaletteAdapter.setRoot(pageData);
  }

  protected void setupPageButton() {
    mPageButtonTitle = (TextView) findViewById(R.id.page_button_title);
    mPageButtonSubtitle = (TextView) findViewById(R.id.page_button_subtitle);
  }

  protected void refreshPageButton(FeedContentPage pageData) {
    if (pageData.getPageButton() != null) {
      // The page button is resolved through FeedAlternates and cast to FeedActionGridItem. A null
      // result leaves both page-button views as they were.
      FeedActionGridItem feedActionGridItem = (FeedActionGridItem) FeedAlternates.FindAlternate(pageData.getPageButton());
      if (feedActionGridItem != null) {
        String pageButtonTitle = feedActionGridItem.getTitle();
        String pageButtonSubtitle = feedActionGridItem.getSubtitle();
        if (pageButtonTitle != null) {
          mPageButtonTitle.setText(pageButtonTitle);

          // Title, tag and click listener are set together, and only when the title is non-null.
          // The subtitle is set independently below.
          GridItemClickListener gridItemClickListener = new GridItemClickListener();
          mPageButtonTitle.setTag(feedActionGridItem);
          mPageButtonTitle.setOnClickListener(gridItemClickListener);
        }
        if (pageButtonSubtitle != null) {
          mPageButtonSubtitle.setText(pageButtonSubtitle);
        }
      }
    }
  }

  /**
   * View references filled by initializeView and the setup methods and shared with subclasses.
   * They are null until initializeView has run.
   */
  protected GridItemClickListener mPaletteGridItemClickListener;
  protected ImageView mBackgroundView;
  protected DisplayImageOptions mLogoDisplayOptions;
  protected TextView mSubtitleView;
  protected ManagedViewFactoryAdapter<FeedGridItem, FeedPage, FeedPage> mPaletteAdapter;
  protected ListView mPaletteLayout;
  protected TextView mPageButtonTitle;
  protected TextView mPageButtonSubtitle;
  protected LinearLayout mVFRootLayout;
  protected ViewGroup mContentView;
  protected View mIncludeView;
}
