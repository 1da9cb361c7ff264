/*
 * Gives page views a mobile toolbar-based action bar and binds each page's title, logo, background
 * and search state to it. On first set-up one instance per activity inflates a toolbar into its
 * own root layout and installs it as the support action bar, recording that on the activity
 * delegate; later instances find the flag already set and recover the existing toolbar by
 * reflection. Each bound page is kept in mCurrentData, which later drives search refreshes,
 * palette filter merging and title/logo replay after configuration changes. A refresh shows the
 * loading spinner, fetches data for the merged pointer context, hides the spinner and rebinds the
 * view.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.dorvalia.common.utils.FontUtils;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.DialogActivity;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.interfaces.OnSearchListener;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.mobile.library.activities.MobileActionBarPointerActivity;
import com.dorvalia.ratiotv.mobile.library.activities.MobilePointerActivityDelegate;
import com.dorvalia.ratiotv.mobile.library.views.SearchView;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.PageViewFactory;
import com.dorvalia.schema.FeedFilterItem;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedPage;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Abstract Mobile Page ViewFactory class for PageViewFactories that have a
 * Mobile ActionBar at the top.
 *
 * @param <T> the FeedPage being bound to data from the ActionBarPageViewFactory
 *            instance.
 */
public abstract class ActionBarPageViewFactory<T extends FeedPage> extends PageViewFactory<T> {

    /**
     * Log tag used by the showLogo, hideLogo and refresh debug lines.
     */
    private static final String TAG = ActionBarPageViewFactory.class.getSimpleName();

    /**
     * Assigned only by setupActionBar; getActionBar instead reads the activity's support action
     * bar on every call.
     */
    protected ActionBar mActionBar;
    protected Toolbar mToolBar;
    protected ImageView mBackgroundView;
    protected LinearLayout mVFRootLayout;
    protected MobileActionBarPointerActivity mActivity;
    protected SearchView mSearchView;
    protected DisplayImageOptions mLogoDisplayOptions;
    /**
     * The last page passed to refreshView; null until the first bind, and read by the search
     * listener, combineFilters and onConfigurationChange.
     */
    protected T mCurrentData;

    @Override
    protected void initializeView() {
        super.initializeView();
        // Must be set before the toolbar is inflated below, since the inflater and setupActionBar
        // both use the activity.
        mActivity = (MobileActionBarPointerActivity) getActivity();
        mVFRootLayout = (LinearLayout) findViewById(R.id.vf_root_layout);
        mBackgroundView = (ImageView) findViewById(R.id.background);
        mLogoDisplayOptions = initLogoDisplayImageOptions();

        // The flag lives on the activity delegate, so only the first factory of an activity
        // inflates a toolbar and puts it at index 0 of its root layout, above the page content.
        if (!hasActionBar()) {
            //if the actionbar hasn't been added yet
            mToolBar = (Toolbar) LayoutInflater.from(mActivity).inflate(R.layout.toolbar, mVFRootLayout, false);
            mVFRootLayout.addView(mToolBar, 0);
            setHasActionBar(true);
            setupActionBar();
        }

        // Reached when another factory already installed the toolbar; the reflective lookup yields
        // null if the support library fields cannot be read.
        if (mToolBar == null) {
            //if the toolbar already existed, retrieve it from the action bar
            mToolBar = getActionBarToolbar();
        }

        // Registration is what lets onConfigurationChange replay the title and logo after
        // rotation.
        getPointerActivityDelegate().addOnConfigurationChangeListener(this);
    }

    @Override
    protected ListenableFuture<?> refreshView(T data) {
        // Stored before the base refresh runs, so the handleRefresh hooks and later search
        // callbacks see the new page.
        mCurrentData = data;
        return super.refreshView(data);
    }

    @Override
    protected void handleRefreshTitle(T data) {
        super.handleRefreshTitle(data);
        // A null title leaves whatever title is currently shown in place.
        if (data.getTitle() != null) {
            setTitle(data.getTitle());
        }
    }

    @Override
    protected void handleRefreshLogo(T data) {
        if (data.getLogo() != null) {
            showLogo();
            // The URL is resolved for the device display density; the image arrives asynchronously
            // through the URL overload of setLogoImage.
            setLogoImage(FeedImages.getUrl(data.getLogo(), RatioTVApplication.getDisplayDensity()));

            //Set the title empty, because the logo is visible, instead of the title
            setTitle("");
        } else {
            // Pages without a logo turn off the home/logo area, so a logo from an earlier page
            // does not linger.
            hideLogo();
        }
    }

    @Override
    protected void handleRefreshBackground(T data) {
        if (data.getBackground() != null) {
            //NOTE: no resolution parameter passed to getUrl
            String url = FeedImages.getUrl(data.getBackground());
            // Without a resolution argument the background URL does not depend on screen density.
            ImageLoaderHelper.displayImage(url, mBackgroundView);
        } else if (mBackgroundView != null) {
            // Clears the previous page's background so it does not show behind a page that has
            // none.
            mBackgroundView.setImageBitmap(null);
        }

        //TODO: Is this dialog specific code? If so move to a specialized dialog viewfactory?
        if (getActivity() instanceof DialogActivity) {
            // Colour value 0 is fully transparent, so the dialog window and its data view both
            // lose their backgrounds.
            ColorDrawable finalDrawable = new ColorDrawable(0);
            Window window = getActivity().getWindow();
            window.setBackgroundDrawable(finalDrawable);
            getDataView().setBackgroundDrawable(finalDrawable);

        }
    }

    protected void showLogo() {
        Logger.Logd(TAG, "showLogo");
        // Logo visibility is controlled through the home area display option of the action bar.
        getActionBar().setDisplayShowHomeEnabled(true);
    }

    protected void hideLogo() {
        Logger.Logd(TAG, "hideLogo");
        getActionBar().setDisplayShowHomeEnabled(false);
    }

    protected void setLogoImage(String url) {
        // logo is scaled to 60% of the toolbar height
        int height = (int) (getResources().getDimension(R.dimen.toolbar_height) * 0.6F);
        // Only the height is meaningful; the width is fixed at 1 for the ImageSize passed to the
        // loader.
        int width = 1;
        ImageSize imageSize = new ImageSize(width, height);
        ImageLoader.getInstance()
            .loadImage(url, imageSize, mLogoDisplayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Runs when loading completes; the bitmap is wrapped with the activity
                    // resources and the home area is turned on again in case hideLogo ran
                    // meanwhile.
                    getActionBar().setLogo(new BitmapDrawable(mActivity.getResources(), bitmap));
                    showLogo();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
    }

    protected void setLogoImage(int resId) {
        getActionBar().setLogo(resId);
    }

    protected void setLogoImage(Drawable drawable) {
        getActionBar().setLogo(drawable);
    }

    protected void setTitle(String title) {
        TextView titleTextView = getActionBarTitleTextView();
        if (titleTextView != null) {
            // Titles go through Html.fromHtml, so simple markup in page titles is rendered rather
            // than shown literally.
            titleTextView.setText(Html.fromHtml(title));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.toolbar_title_text_size));
            titleTextView.setTextColor(getResources().getColor(R.color.toolbar_title_text_color));
            FontUtils.setFont(titleTextView, getContext().getString(R.string.toolbar_title_font));
        } else {
            // Fallback when the toolbar's title view cannot be obtained by reflection; the size,
            // colour and font styling above is then not applied.
            getActionBar().setTitle(Html.fromHtml(title));
        }
    }

    protected ActionBar getActionBar() {
        return mActivity.getSupportActionBar();
    }

    /**
     * Very hackey way to get the toolbar of the Actionbar.
     * There is no direct way to retrieve it, but it is stored
     * in the decor toolbar within the supportactionbar
     * So use reflection to grab it's value.
     *
     * @return the action bar's toolbar, or null if it couldn't be retrieved
     */
    protected Toolbar getActionBarToolbar() {
        Toolbar toolbar = null;
        try {
            // Depends on the private field names mDecorToolbar and mToolbar in the support
            // library; if either is missing or inaccessible the caught exception leaves the result
            // null.
            Field decorToolbarField = getActionBar().getClass().getDeclaredField("mDecorToolbar");
            decorToolbarField.setAccessible(true);
            Object decorToolbar = decorToolbarField.get(getActionBar());

            Field toolbarField = decorToolbar.getClass().getDeclaredField("mToolbar");
            toolbarField.setAccessible(true);
            toolbar = (Toolbar) toolbarField.get(decorToolbar);

        } catch (NoSuchFieldException | IllegalAccessException e) {
        }

        return toolbar;
    }

    private TextView getActionBarTitleTextView() {
        TextView titleTextView = null;
        try {
            // Reads the toolbar's private title view; null is returned when the field is missing
            // or inaccessible, which sends setTitle to its fallback branch.
            Field titleTextViewField = mToolBar.getClass().getDeclaredField("mTitleTextView");
            titleTextViewField.setAccessible(true);
            titleTextView = (TextView) titleTextViewField.get(mToolBar);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }

        return titleTextView;
    }

    protected void setupActionBar() {
        // Installs the freshly inflated toolbar as the activity's action bar, then enables the up
        // affordance with the back-arrow icon and starts with no title and no logo until page data
        // supplies them.
        mActivity.setSupportActionBar(mToolBar);
        mActionBar = mActivity.getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        setActionBarIcon(R.drawable.selector_back_arrow);
        setTitle("");
        hideLogo();
    }

    @Override
    protected void handleSearch(T data) {
        super.handleSearch(data);
        // A page carrying a search definition switches the toolbar to search mode; any other page
        // returns it to normal.
        if (data.getSearch() != null) {
            setActionBarState(MobileActionBarPointerActivity.ActionBarState.SEARCH);
        } else {
            setActionBarState(MobileActionBarPointerActivity.ActionBarState.NORMAL);
        }
    }

    protected void setActionBarState(MobileActionBarPointerActivity.ActionBarState actionBarState) {
        // Acting only on a real state change keeps the search view from being added twice or
        // removed when absent; the new state is then recorded on the activity, which is shared
        // across factories.
        if (mActivity.getActionBarState() != actionBarState) {
            switch (actionBarState) {
                case NORMAL:
                    mToolBar.removeView(mSearchView);
                    break;
                case SEARCH:
                    // The search view is inflated once and reused across later switches into
                    // search mode.
                    if (mSearchView == null) {
                        initSearchView();
                    }

                    mToolBar.addView(mSearchView);
                    break;
            }

            mActivity.setActionBarState(actionBarState);
        }
    }

    protected void initSearchView() {
        //inflate search view
        mSearchView = (SearchView) LayoutInflater.from(getContext())
            .inflate(R.layout.search_view, mToolBar, false);

        //wrap search listener for search views
        OnSearchListener onSearchListener = new OnSearchListener() {
            @Override
            public void onSearch(String searchText) {
                PointerParameters params = new PointerParameters();
                // The parameter name comes from the current page's search definition and the typed
                // text becomes its value; refresh then merges it with the current pointer and
                // palette filters.
                params.put(mCurrentData.getSearch().getParam(), searchText);

                //set the current text in the search view.
                mSearchView.setCurrentInput(searchText);

                refresh(params);
            }

            @Override
            public void onSearchInputTextChanged(String currInput) {
                // Checked on every input change, so the saved searches list appears or hides as
                // the user types.
                if (shouldShowSavedSearches(mCurrentData)) {
                    showSavedSearchesView(true);
                } else {
                    showSavedSearchesView(false);
                }
            }

            @Override
            public void onClearSavedSearches() {
                // Clears saved searches for the page currently bound, not the one that was bound
                // when the view was created.
                clearSavedSearches(mCurrentData);
            }
        };

        //Add listeners to the search views for search and delete
        mSearchView.setOnSearchListener(onSearchListener);
        // The same listener serves the saved searches view, so picking a saved search runs the
        // same refresh path as typing one.
        if (mSavedSearchesView != null) {
            mSavedSearchesView.setOnSearchListener(onSearchListener);
        }
    }

    protected void updateActionBar() {
        // Asks the activity to rebuild its options menu so menu items reflect the current state.
        mActivity.supportInvalidateOptionsMenu();
    }

    protected void setActionBarIcon(int resId) {
        mActionBar.setHomeAsUpIndicator(resId);
    }

    protected void setActionBarLogo(int resId) {
        mActionBar.setLogo(resId);
    }

    protected boolean hasActionBar() {
        // Both accessors cast the delegate to MobilePointerActivityDelegate, so the flag is shared
        // by every factory in the same activity.
        return ((MobilePointerActivityDelegate) getPointerActivityDelegate()).hasActionBar();
    }

    protected void setHasActionBar(boolean hasActionBar) {
        ((MobilePointerActivityDelegate) getPointerActivityDelegate()).setHasActionBar(hasActionBar);
    }

    protected DisplayImageOptions initLogoDisplayImageOptions() {
        // Logo bitmaps are cached in memory and on disc and scaled exactly to the requested
        // ImageSize.
        return new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    }

    /**
     * if show is true: show the no results view in with the current search
     * query in it.
     * if show is false: hide the no results view, and show the
     * containing content.
     *
     * @param show whether the no results view should be shown
     */
    @Override
    protected void showSearchNoResultsView(boolean show) {
        super.showSearchNoResultsView(show);
        // The query is filled in only when the view is being shown and exists.
        if (mSearchNoResultsView != null && show) {
            setSearchNoResultsViewQuery(getSearchQuery());
        }
    }

    @Override
    protected String getSearchQuery() {
        // Null until the search view has been inflated by the first switch into search mode.
        return (mSearchView != null) ? mSearchView.getQuery() : null;
    }

    @Override
    public ListenableFuture refresh(final PointerParameters args) {
        Logger.Logd(TAG, "refresh: " + args);
        // The spinner is hidden in exactly one of two places: the transform below on success, or
        // the failure callback registered before it.
        getPointerActivityDelegate().showLoadingSpinner();


        //combine args from palette with previous args from pointer Context
        PointerContext newPointerContext = combineFilters(PointerContext.wrap(getPointerActivityDelegate().getCurrentFragment().getPointerContext().getFeedPointer(), args));

        // The pointer context wraps the current fragment's feed pointer with the new args, then
        // combineFilters adds palette values the args do not set.
        ListenableFuture getData = PointerParser.getPointerData(newPointerContext, getPointerActivityDelegate());
        hideLoadingSpinnerOnFailure(getData);

        // Runs only when the fetch succeeds; a failed fetch makes the returned future fail too,
        // and the spinner is then hidden by hideLoadingSpinnerOnFailure.
        return Futures.transformAsync(getData, new AsyncFunction<T, ListenableFuture>() {

            @Override
            public ListenableFuture apply(T data) throws Exception {
                getPointerActivityDelegate().hideLoadingSpinner();
                return refreshView(data);
            }
        });
    }

    /** Takes the loading spinner down when the data fails to arrive; on success the refresh does. */
    protected void hideLoadingSpinnerOnFailure(ListenableFuture<?> getData) {
        Futures.addCallback(getData, new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Throwable t) {
                getPointerActivityDelegate().hideLoadingSpinner();
            }
        });
    }

    protected PointerContext combineFilters(PointerContext wrappedContext) {
        // Since T extends FeedPage, this check only fails when no page has been bound yet, and
        // then the context is returned unchanged.
        if (mCurrentData instanceof FeedPage) {
            List<FeedGridItem> palette = mCurrentData.getPalette();
            if (palette != null) {
                PointerParameters filters = new PointerParameters();
                for (FeedGridItem choice : palette) {
                    if (choice instanceof FeedFilterItem) {
                        FeedFilterItem filter = (FeedFilterItem) choice;
                        // Values the caller passed take precedence: with args holding genre=comedy
                        // and a palette filter genre currently drama, genre stays comedy, while a
                        // palette filter sort with current value new is added because args lack
                        // it.
                        if (filter.getParam() != null && wrappedContext.getParameter(filter.getParam()) == null) {
                            filters.put(filter.getParam(), filter.getCurrentValue());
                        }
                    }
                }
                // Filters are layered on as a further wrap, even when none matched and the
                // parameter set is empty.
                wrappedContext = wrappedContext.wrap(filters);
            }
        }
        return wrappedContext;
    }

    @Override
    public void onConfigurationChange(Configuration newConfig) {
        super.onConfigurationChange(newConfig);
        // Replays only the title and logo, because the logo height depends on a toolbar dimension
        // that can change with configuration.
        if (mCurrentData != null) {
            handleRefreshTitle(mCurrentData);
            handleRefreshLogo(mCurrentData);
        }
    }
}
