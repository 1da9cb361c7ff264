/*
 * Shows a grouped grid page as a grid, with optional hero and palette rows as header views, and
 * layers paging, watchlist and search handling on top. initializeView finds the grid, inflates the
 * two header layouts and registers for configuration changes. Each refreshView builds a fresh grid
 * adapter, sets the column count, attaches the headers, sets the root and restores the scroll
 * position. Watchlist pages hide the grid behind a spinner until the adapter reports data, and
 * show an empty message if none arrives. refresh refetches the page pointer's data with new filter
 * arguments and sends the result back through refreshView.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.common.utils.OrientationUtilities;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.DataViewUtils;
import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.ratiotv.utilities.ItemGroupAdapter;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.views.AdapterLinearLayout;
import com.dorvalia.ratiotv.views.MyGridViewWithHeaderAndFooter;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedGroupedGridParent;
import com.dorvalia.schema.FeedInt;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedLongListPage;
import com.dorvalia.schema.FeedPointer;

import java.util.ArrayList;
import java.util.List;

public class LongListGridViewFactory extends ActionBarPageViewFactory<FeedGroupedGridParent> {
    private static final String TAG = LongListGridViewFactory.class.getSimpleName();

    protected MyGridViewWithHeaderAndFooter mGridView;
    protected ItemGroupAdapter<FeedGroupedGridParent> mGridAdapter;
    protected AdapterLinearLayout mHeroLayout;
    /**
     * mHeroAdded and mPaletteAdded make sure each header layout is added to the grid once, even
     * though every refresh builds new adapters for it.
     */
    protected boolean mHeroAdded;
    protected boolean mPaletteAdded;
    protected AdapterLinearLayout mPaletteLayout;
    protected ManagedViewFactoryAdapter<FeedItem, FeedLongListPage, FeedLongListPage> mHeroAdapter;
    /**
     * Cached one-element hero list. It is cleared in setupHero so that the new adapter builds it
     * from the new page.
     */
    protected List<FeedItem> mHeroItem;
    protected ManagedViewFactoryAdapter<FeedGridItem, FeedGroupedGridParent, FeedGroupedGridParent> mPaletteAdapter;
    /**
     * Handed to each new grid adapter in setupGrid.
     */
    protected View mPagingLoadingSpinner;

    /***********************************************
     ******************** Overrides ****************
     ***********************************************/

    @Override
    protected int getViewResourceId() {
        return R.layout.longlist_grid_view_factory;
    }

    @Override
    protected void initializeView() {
        Logger.Logd(TAG, "initializeView");


        mGridView = (MyGridViewWithHeaderAndFooter) findViewById(R.id.gridview);
        // The header layouts are inflated without a parent because they are attached later as grid
        // header views, not as part of this layout.
        mHeroLayout = (AdapterLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.adapter_linear_layout, null,false);
        mPaletteLayout = (AdapterLinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.palette_longlist_gridview_adapter_linear_layout, null, false);
        mPagingLoadingSpinner = findViewById(R.id.paging_loading_spinner);
        // The configuration-change callback reruns refreshView, so the column count follows the
        // new orientation.
        getPointerActivityDelegate().addOnConfigurationChangeListener(this);

        super.initializeView();
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedGroupedGridParent data) {
        Logger.Logd(TAG, "refreshView: " + data);

        // remember where the user was because notifyDataSetChanged() moves the scrollbar to the top
        int pos = mGridView.getFirstVisiblePosition();
        // Each refresh builds and attaches a new adapter, before the search handling counts the
        // items, so that an earlier page's items don't count. The saved position is restored once
        // the root is set.
        setupGrid(data);

        ListenableFuture<?> refreshViewFuture = super.refreshView(data);

        setNumColumns(data);
        setupHero(data);
        setupPalette(data);
        // Both headers are attached before the root reaches the adapter. After that, the saved
        // first visible position is reapplied.
        mGridAdapter.setRoot(data);
        mGridView.setSelection(pos);

        // Watchlist handling runs after the root is set, so the observer it registers sees the
        // changes that follow.
        handleWatchlist(data);
        return refreshViewFuture;
    }

    private void setupGrid(final FeedGroupedGridParent data) {
        mGridAdapter = new ItemGroupAdapter<FeedGroupedGridParent>(getContext()) {

            @Override
            public List<FeedItem> getList(FeedGroupedGridParent root) {
                // Items without their own layout take the page's default item layout. The feed
                // items are changed in place.
                List<FeedItem> items = super.getList(root);
                // Uses the data captured when this adapter was built. Because setupGrid runs on
                // every refresh, that data matches the adapter's root.
                LongListGridViewFactory.this.addDefaultItemLayoutToItems(data, items);
                return items;
            }
        };
        mGridAdapter.setPagingLoadingSpinner(mPagingLoadingSpinner);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(new GridItemClickListener.Complete());
    }


    protected void handleWatchlist(final FeedGroupedGridParent data) {
        if (mGridAdapter.hasWatchlist(data)) {
            // Registration happens only while attached. detach unregisters with the same watchlist
            // name.
            if (mIsAttachedToWindow) {
                Watchlists.registerForChangesForWatchlist(mGridAdapter.getWatchlistName(data), this);
            }
            // show loading spinner while waiting for data
            showLoadingSpinner(true);
            // hide grid view while we have no data to show
            showGridView(false);
            // The observer runs on every data-set change of this refresh's adapter. Each refresh
            // of a watchlist page adds a new observer to its new adapter.
            mGridAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    showLoadingSpinner(false);
                    showGridView(true);

                    // handle empty watchlist
                    showSearchNoResultsView(false);
                    // The empty message shows only when neither the page's first group nor the
                    // adapter holds any item.
                    if (!hasItems(data)  &&
                            (mGridAdapter == null // doesn't have a grid adapter
                                    || (mGridAdapter != null
                                    && mGridAdapter.getCount() == 0))) { // or has one with count == 0
                        // show empty gridview message when watchlist is empty
                        if (getEmpty(data) != null) {
                            ((TextView) findViewById(R.id.no_results_text1)).setText(getEmpty(data));
                        } else {
                            ((TextView) findViewById(R.id.no_results_text1)).setText(getResources().getString(R.string.no_video_results));
                        }
                        findViewById(R.id.no_results_text2).setVisibility(View.GONE); // only show first row
                        showSearchNoResultsView(true);
                    }
                }
            });
        }
    }

    protected void setNumColumns(FeedGroupedGridParent data) {
        // A valid rows value on a long-list page wins and is used directly as the column count;
        // for example, rows 3 gives 3 columns.
        if (data instanceof FeedLongListPage && ((FeedLongListPage) data).getRows() != null) {
            FeedInt rowsFeedInt = ((FeedLongListPage) data).getRows();
            if (FeedAlternates.isValid(rowsFeedInt, null))
            {
                mGridView.setNumColumns(rowsFeedInt.getValue());
                return;
            }
        }
        // Otherwise the column count is derived from the default item width, as long as that
        // layout is valid and its width is positive.
        if (data.getDefaultItemLayout() != null && FeedAlternates.isValid(data.getDefaultItemLayout())
                && data.getDefaultItemLayout().getWidth() > 0) {
            // figure out how many items fit on row based on desired column width
            double width = data.getDefaultItemLayout().getWidth();
            // get device screen density
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            // convert width in display pixels to device pixels
            int widthPx = (int) (width * scaledDensity);
            int numColumns;
            if (OrientationUtilities.isLandscape(getContext())) {
                numColumns = RatioTVApplication.getDeviceLongPixelDimen() / widthPx;
            } else {
                numColumns = RatioTVApplication.getDeviceShortPixelDimen() / widthPx;
            }
            mGridView.setNumColumns(numColumns);
        } else {
            // With no usable width, the count comes from the longlist_grid_default_columns integer
            // resource.
            setDefaultNumColumns();
        }
    }

    protected void addDefaultItemLayoutToItems(FeedGroupedGridParent data, List<FeedItem> items) {
        if (items != null) {
            for (FeedItem item : items) {
                // Items that already have a layout keep it. Only a null layout takes the page
                // default.
                if (item.getLayout() == null) {
                    item.setLayout(data.getDefaultItemLayout());
                }
            }
        }
    }

    private void setDefaultNumColumns() {
        mGridView.setNumColumns(getResources().getInteger(R.integer.longlist_grid_default_columns));
    }

    @Override
    public void onConfigurationChange(Configuration newConfig) {
        super.onConfigurationChange(newConfig);
        Logger.Logd(TAG, "onConfigurationChange");
        // this method forces the view to refresh with the latest data
        refreshView(mCurrentData);
    }

    protected void setupHero(FeedGroupedGridParent data) {
        if (data != null && data instanceof FeedLongListPage) {
            FeedLongListPage feedLongListPage = (FeedLongListPage) data;
            // When the hero or its item is missing, the header and its old adapter are left in
            // place.
            if (feedLongListPage.getHero() != null && feedLongListPage.getHero().getItem() != null) {

                // Clearing the cache makes the new adapter build its list from this page.
                mHeroItem = null;
                mHeroAdapter = new ManagedViewFactoryAdapter<FeedItem, FeedLongListPage, FeedLongListPage>(getContext()) {
                    @Override
                    protected List<FeedItem> getList(FeedLongListPage longListPage) {
                        if (mHeroItem == null) {
                            mHeroItem = new ArrayList<>();
                            mHeroItem.add(longListPage.getHero().getItem());
                        }
                        return mHeroItem;
                    }
                };
                if (!mHeroAdded) {
                    mGridView.addHeaderView(mHeroLayout);
                    mHeroAdded = true;
                }
                mHeroAdapter.setRoot(feedLongListPage);
                mHeroLayout.setAdapter(mHeroAdapter.setItemType("hero"));
            }
        }
    }

    protected void setupPalette(FeedGroupedGridParent data) {
        if (data != null && data.getPalette() != null) {

            mPaletteAdapter = new ManagedViewFactoryAdapter<FeedGridItem, FeedGroupedGridParent, FeedGroupedGridParent>(getActivity()) {
                @Override
                protected List<FeedGridItem> getList(FeedGroupedGridParent parent) {
                    // The palette list comes straight from the page and is shown in its own header
                    // row.
                    return parent.getPalette();
                }
            };
            if (!mPaletteAdded) {
                mGridView.addHeaderView(mPaletteLayout);
                mPaletteAdded = true;
            }
            mPaletteAdapter.setRoot(data);
            mPaletteLayout.setAdapter(mPaletteAdapter);
        }
    }

    @Override
    protected void handleSearch(FeedGroupedGridParent data) {
        if (getSearchQuery() != null && !hasItems(data)) {
            if (!mGridAdapter.hasPagingGroup(data) && !mGridAdapter.hasPointerGroup(data)) {
                // we don't have more items to load, so we can safely show empty view
                // the Else case indicates that we're still loading and don't have items yet, so don't show No Results view
                if (shouldGetSavedSearches(data)) {
                    String toastMessage = getResources().getString(R.string.no_results);
                    if (getEmpty(data) != null) {
                        toastMessage = getEmpty(data);
                    }
                    Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
                } else {
                    showSearchNoResultsView(true);
                }
            }
        } else {
            // With no query, or with items present, the no-results view is hidden. The parent's
            // search handling runs in every case.
            showSearchNoResultsView(false);
        }
        super.handleSearch(data);
    }

    @Override
    protected boolean shouldGetSavedSearches(FeedGroupedGridParent data) {
        // Give preference to No Results view
        return  (data.getSearch() != null
                && data.getSearch().getSave() != null
                && data.getSearch().getSave().getTarget().equals("addtowatchlist")
                && !hasItems(data));
    }

    @Override
    protected boolean shouldShowSavedSearches(FeedGroupedGridParent data)  {
          // Gave preference to No Results view
          return shouldGetSavedSearches(data)
          && (mSearchView ==  null || mSearchView.getCurrentInput().isEmpty())
          && (!hasItems(data));
    }

    @Override
    protected boolean shouldSaveSearches(FeedGroupedGridParent data) {
        // Keeps the parent's conditions and additionally requires that the search produced items.
        return super.shouldSaveSearches(data) && hasItems(data);
    }

    protected boolean hasItems(FeedGroupedGridParent data){
        // Only the first group is inspected. Items that sit only in later groups do not count
        // toward dataHasItems.
        boolean dataHasItems =  (data.getGroups() != null
                && !data.getGroups().isEmpty()
                && data.getGroups().get(0) != null
                && data.getGroups().get(0).getItems() != null
                && data.getGroups().get(0).getItems().size() > 0);

        // The adapter count covers items the current grid adapter already holds.
        boolean adapterHasItems = (mGridAdapter != null && mGridAdapter.getCount() > 0);
            
        return (dataHasItems || adapterHasItems);
    }

    protected String getEmpty(FeedGroupedGridParent data) {
        return (data instanceof FeedLongListPage && ((FeedLongListPage) data).getEmpty() != null) ?
                ((FeedLongListPage) data).getEmpty() : null;
    }

    protected void showGridView(boolean show) {
        if (show) {
            mGridView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the grid's layout space, so the page doesn't reflow while the
            // spinner shows.
            mGridView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void detach() {
        super.detach();

        // Looks up the name from mCurrentData, matching the registration handleWatchlist made for
        // that page.
        if (mGridAdapter.hasWatchlist(mCurrentData)) {
            Watchlists.unregisterForChangesForWatchlist(mGridAdapter.getWatchlistName(mCurrentData), this);
        }
    }

    @Override
    public ListenableFuture refresh(PointerParameters args) {
        // Paging state is reset so that the new results start from their first page.
        mGridAdapter.resetPagingState();
        // Need to find the parent DataView here, because it contains the pointer
        DataView pagePointerDataView = DataViewUtils.getParentDataView(getDataView());
        ListenableFuture future;
        if (pagePointerDataView != null) {
            getPointerActivityDelegate().showLoadingSpinner();
            // The parent view's data is treated as a FeedPointer. The new arguments are wrapped
            // onto it and then merged with the active filters by combineFilters.
            final PointerContext pagePointerContext = PointerContext.wrap((FeedPointer) pagePointerDataView.getData());
            final PointerContext newPointerContext = combineFilters(pagePointerContext.wrap(args));
            ListenableFuture getData = PointerParser.getPointerData(newPointerContext, true,
                    getPointerActivityDelegate());
            // The spinner is hidden here only if the fetch fails. On success, apply below hides
            // it.
            hideLoadingSpinnerOnFailure(getData);
            future = Futures.transformAsync(getData, new AsyncFunction<FeedGroupedGridParent, ListenableFuture>() {
                                    @Override
                                    public ListenableFuture apply(FeedGroupedGridParent data) throws Exception {
                                        getPointerActivityDelegate().hideLoadingSpinner();
                                        // transformAsync's future completes when this refreshView
                                        // future does, so callers wait for the redraw as well as
                                        // the fetch.
                                        return refreshView(data);
                                    }
                                }
            );
        } else {
            // With no parent data view, the inherited refresh handles the arguments.
            future = super.refresh(args);
        }
        return future;
    }
}
