/*
 * Renders the page-level parts shared by feed pages (logo, background, navigation analytics and
 * saved searches) before handing off to ViewFactoryBase for the rest. refreshView runs its
 * handlers in a fixed order: it logs the navigation against the current URL, then handles title,
 * logo, background and search. It then hides the activity loading spinner and returns the base
 * class's future. Subclasses set their own layout and call initializeView here after finding their
 * own views. They opt into loading and showing saved searches by overriding the should methods,
 * which return false by default. Each saved-search operation first resolves the combined
 * saved-search data through Watchlists and then acts on it in a callback.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.DialogActivity;
import com.dorvalia.ratiotv.analytics.AnalyticsService;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.views.SavedSearchesView;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedPage;
import com.dorvalia.schema.FeedToggleWatchlistData;
import com.dorvalia.schema.FeedWatchlistContent;

import java.util.HashMap;

public abstract class PageViewFactory<T extends FeedPage> extends ViewFactoryBase<T> {
    private static final String TAG = PageViewFactory.class.getSimpleName();

    ////-------------------------------------------
    //  Property Members
    ////-------------------------------------------
    protected ImageView mLogoImage;

    /**
     * These views are looked up by id in initializeView and stay null when the layout does not
     * contain them; the show methods and setSavedSearchesData check for null before using them.
     */
    protected SavedSearchesView mSavedSearchesView;
    protected View mSearchNoResultsView;
    protected View mLoadingSpinner;
    ////-------------------------------------------
    //  Initialize Methods
    ////-------------------------------------------
    @Override
    protected void initializeView() {
        // The logo is found by the tag string resource rather than by an id, so whichever layout
        // view carries that tag is used.
        mLogoImage = (ImageView)findViewWithTag(R.string.page_logo_view);
        mSearchNoResultsView = findViewById(R.id.search_no_results_view);
        mSavedSearchesView = (SavedSearchesView)findViewById(R.id.saved_searches_view);
        mLoadingSpinner = findViewById(R.id.loading_spinner);
    }

    ////-------------------------------------------
    //  Refresh Methods
    ////-------------------------------------------
    @Override
    protected ListenableFuture<?> refreshView(T obj) {
        // The handlers run before super.refreshView so the page chrome is set before the base
        // class renders the data; each is a protected hook a subclass can override.
        handlePageNavAnalytics(obj);
        handleRefreshTitle(obj);
        handleRefreshLogo(obj);
        handleRefreshBackground(obj);
        handleSearch(obj);

        // Page-level refresh ends here; pivot subclasses show the spinner again while a tab loads
        // and hide it afterwards.
        getPointerActivityDelegate().hideLoadingSpinner();

        return super.refreshView(obj);
    }

    protected void handlePageNavAnalytics(T obj) {
        Logger.Logd(TAG, "handlePageNavAnalytics: NAV_TO: " + obj.getAnalytics());
        // add the url before the page is rendered.  analytics service will use this current url
        AnalyticsService.updateCurrentPageUrl(getCurrentUrl());
        // The current URL is updated even when the page has no analytics; only the NAV_TO action
        // is skipped, and when sent it carries an empty attribute map.
        if (obj.getAnalytics() != null) {
            AnalyticsService.getInstance().trackAction(obj.getAnalytics(), AnalyticsService.NAV_TO, new HashMap<String, String>());
        }
    }

    /**
     * Empty hook for subclasses that show a page title.
     */
    protected void handleRefreshTitle(T obj) {

    }

    /**
     * Does nothing when the layout has no logo view; otherwise the logo URL is chosen for the
     * display density, and a page without a logo gets the default app logo drawable.
     */
    protected void handleRefreshLogo(T obj) {
        if (mLogoImage != null) {
            if (obj.getLogo() != null) {
                ImageLoaderHelper.displayImage(
                        FeedImages.getUrl(obj.getLogo(), RatioTVApplication.getDisplayDensity()),
                        mLogoImage);
            }
            else {
                setDefaultLogo();
            }
        }
    }

    /**
     * Callers must ensure mLogoImage is non-null, as handleRefreshLogo does.
     */
    protected void setDefaultLogo() {
        mLogoImage.setImageResource(R.drawable.default_app_logo);
    }

    /**
     * With a background URL the image is loaded onto the data view at the device's long by short
     * pixel dimensions, width first. Without one, a page shown in a DialogActivity sets both the
     * window and the data view to a transparent drawable. Pages in other activities keep their
     * current background.
     */
    protected void handleRefreshBackground(T obj) {
        String url = FeedImages.getUrl(obj.getBackground());
        if (url != null) {
            ImageLoaderHelper.loadImageAsBackground(url, getDataView(), new ImageSize(RatioTVApplication.getDeviceLongPixelDimen(), RatioTVApplication.getDeviceShortPixelDimen()));
        } else if (getActivity() instanceof DialogActivity) {
            ColorDrawable finalDrawable = new ColorDrawable(Color.TRANSPARENT);
            Window window = getActivity().getWindow();
            window.setBackgroundDrawable(finalDrawable);
            getDataView().setBackground(finalDrawable);
        }
    }

    protected boolean hasSearch(T obj) {
        return obj.getSearch() != null;
    }

    /**
     * Fetching saved searches is requested before the current search is saved; the fetch only
     * happens when a subclass enables it through shouldGetSavedSearches.
     */
    protected void handleSearch(T obj) {
        if (hasSearch(obj)) {
            getSavedSearches(obj);
            if (shouldSaveSearches(obj)) {
                saveSearch(obj);
            }
        }
    }

    /**
     * Precondition: obj has a search, as shouldSaveSearches checks, because the log line
     * dereferences getSearch(). The add operation from the combined data is invoked with fresh
     * PointerParameters, and the callback's future resolves to null.
     */
    protected void saveSearch(final T obj) {
        Logger.Logd(TAG, "saveSearch: " + obj.getSearch().getCurrentValue());

        Watchlists.getCombinedSavedSearchesData(obj, getPointerActivityDelegate(), new AsyncFunction<FeedToggleWatchlistData, Object>() {
            @Override
            public ListenableFuture<Object> apply(FeedToggleWatchlistData toggleWatchlistData) throws Exception {
                PointerParameters lastPointerParameters = new PointerParameters();
                Watchlists.invokeWatchlistOperation(toggleWatchlistData.getAdd(), lastPointerParameters, toggleWatchlistData, getPointerActivityDelegate());

                return FutureHelpers.value(null);
            }
        });

    }

    /**
     * Resolves the combined saved-search data, then fetches the watchlist it describes. When that
     * arrives, the saved-searches view is filled and shown or hidden per shouldShowSavedSearches.
     * The outer callback returns a null future at once, without waiting for the inner fetch.
     */
    protected void getSavedSearches(final T obj) {
        if (shouldGetSavedSearches(obj)) {
            Logger.Logd(TAG, "shouldGetSavedSearches: TRUE");
            Watchlists.getCombinedSavedSearchesData(obj, getPointerActivityDelegate(), new AsyncFunction<FeedToggleWatchlistData, Object>() {
                @Override
                public ListenableFuture<Object> apply(FeedToggleWatchlistData toggleWatchlistData) throws Exception {

                    Futures.transformAsync(Watchlists.getWatchlist(getPointerActivityDelegate(), toggleWatchlistData, true), new AsyncFunction<FeedWatchlistContent, Object>() {
                        @Override
                        public ListenableFuture<Object> apply(FeedWatchlistContent savedSearchesData) throws Exception {
                            setSavedSearchesData(savedSearchesData);
                            showSavedSearchesView(shouldShowSavedSearches(obj));
                            return FutureHelpers.value(null);
                        }
                    });

                    return FutureHelpers.value(null);
                }
            });
        } else {
            Logger.Logd(TAG, "shouldGetSavedSearches: FALSE");
        }
    }

    /**
     * Follows the same flow as saveSearch but invokes the clear operation and then empties the
     * saved-searches view, which must exist in the layout.
     */
    protected void clearSavedSearches(T obj) {
        Logger.Logd(TAG, "clearSavedSearches");
        Watchlists.getCombinedSavedSearchesData(obj, getPointerActivityDelegate(), new AsyncFunction<FeedToggleWatchlistData, Object>() {
            @Override
            public ListenableFuture<Object> apply(FeedToggleWatchlistData toggleWatchlistData) throws Exception {
                PointerParameters lastPointerParameters = new PointerParameters();
                Watchlists.invokeWatchlistOperation(toggleWatchlistData.getClear(), lastPointerParameters, toggleWatchlistData, getPointerActivityDelegate());
                mSavedSearchesView.clear();
                return FutureHelpers.value(null);
            }
        });
    }

    /**
     * True only when the page has a search, the search defines a save action and a current value
     * exists; a search with no entered value is never saved.
     */
    protected boolean shouldSaveSearches(T obj) {
        return hasSearch(obj) && obj.getSearch().getSave() != null && obj.getSearch().getCurrentValue() != null;
    }

    /**
     * Off by default; subclasses override this to load saved searches during handleSearch.
     */
    protected boolean shouldGetSavedSearches(T obj) {
        return false;
    }

    /**
     * Hidden by default after loading; subclasses override this to show the saved-searches view.
     */
    protected boolean shouldShowSavedSearches(T obj) {
        return false;
    }

    protected void setSavedSearchesData(FeedWatchlistContent savedSearches) {
        if (mSavedSearchesView != null) {
            mSavedSearchesView.setData(savedSearches);
        }
    }

    protected void showSavedSearchesView(boolean show) {
        Logger.Logd(TAG, "showSavedSearchesView: " + show);

        if (mSavedSearchesView != null) {
            mSavedSearchesView.show(show);
        }
    }

    /**
     * A missing view is logged as a warning instead of throwing, so callers need not check the
     * layout first.
     */
    protected void showSearchNoResultsView(boolean show) {

        if (mSearchNoResultsView != null) {

            if (show) {
                mSearchNoResultsView.setVisibility(View.VISIBLE);
            } else {
                mSearchNoResultsView.setVisibility(View.GONE);
            }
        } else {
            Logger.Logw(TAG, "calling showSearchNoResultsView but mSearchNoResultsView is null.  Have you included R.layout.search_no_results_view into the layout of your ViewFactory?", true);
        }
    }

    /**
     * Fills the no-results message with the query through a format string resource; the no-results
     * view must be in the layout.
     */
    protected void setSearchNoResultsViewQuery(String query) {
        TextView tv = (TextView)mSearchNoResultsView.findViewById(R.id.no_results_text1);
        tv.setText( getContext().getString(R.string.search_no_results_text1_fmt, query));
    }

    // can be overridden by pages that provide a search query
    protected String getSearchQuery() {
        return null;
    }

    /**
     * Toggles this page's own spinner view, which is separate from the activity-wide spinner
     * hidden in refreshView; a missing view only logs a warning.
     */
    protected void showLoadingSpinner(boolean show) {
        if (mLoadingSpinner != null) {
            if (show) {
                mLoadingSpinner.setVisibility(View.VISIBLE);
            } else {
                mLoadingSpinner.setVisibility(View.GONE);
            }
        } else {
            Logger.Logw(TAG, "showLoadingSpinner being called with a null loading spinner.  Add it to your layout.", true);
        }
    }

    /**
     * Reads the URL from the pointer context of the activity's current fragment, so a current
     * fragment must exist when a page refreshes.
     */
    protected String getCurrentUrl() {
        PointerContext context = getPointerActivityDelegate().getCurrentFragment().getPointerContext();
        return context.getUrl(true, true).getFinalUrl();
    }
}
