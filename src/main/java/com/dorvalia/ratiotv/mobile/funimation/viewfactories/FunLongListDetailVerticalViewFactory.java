/*
 * Builds a detail page with a palette of filter items above a list of episodes, each driven by an
 * adapter rooted at the page data. Refreshing with new parameters rebuilds the page's pointer from
 * the parent data view and fills in each palette filter's current value for any parameter not
 * given. It then loads the data and rebinds both lists. The factory registers for activity
 * lifecycle callbacks when its view is initialized and unregisters on detach; on resume, the
 * episode adapter refreshes its continue watching entry. Messages received by the page are passed
 * on to each episode view.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.mobile.funimation.adapters.FunDetailEpisodeAdapter;
import com.dorvalia.ratiotv.utilities.DataViewUtils;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.viewfactories.PageViewFactory;
import com.dorvalia.ratiotv.views.AdapterLinearLayout;
import com.dorvalia.schema.FeedFilterItem;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedGroupedGridParent;
import com.dorvalia.schema.FeedPage;
import com.dorvalia.schema.FeedPointer;
import com.draratro.funimation.R;

import java.util.List;

public class FunLongListDetailVerticalViewFactory extends PageViewFactory<FeedGroupedGridParent> implements Application.ActivityLifecycleCallbacks
{
    private static final String TAG = FunLongListDetailVerticalViewFactory.class.getSimpleName();

    protected DataView mContinueWatchingDataView;
    protected AdapterLinearLayout mPaletteLayout;
    protected ManagedViewFactoryAdapter<FeedGridItem, FeedPage, FeedPage> mPaletteAdapter;
    /**
     * Last data passed to refreshView; combineFilters reads its palette, so refresh requires
     * refreshView to have run at least once.
     */
    protected FeedGroupedGridParent mCurrentData;
    protected AdapterLinearLayout mEpisodesLayout;
    protected FunDetailEpisodeAdapter mEpisodesAdapter;

    @Override
    protected int getViewResourceId() {
        return R.layout.detail_longlist_vertical_view_factory;
    }

    @Override
    protected void initializeView()
    {
        super.initializeView();
        mContinueWatchingDataView = (DataView)findViewById(R.id.continue_watching);
        mPaletteLayout = (AdapterLinearLayout) findViewById(R.id.palette_layout);
        mEpisodesLayout = (AdapterLinearLayout) findViewById(R.id.episodes_layout);
        setupPalette();
        setupEpisodes();
        // Paired with the unregister call in detach, so resume callbacks stop reaching this
        // factory once it is detached.
        getPointerActivityDelegate().registerActivityLifecycleCallbacks(this);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedGroupedGridParent data)
    {
        // Stored before anything else so that a later refresh combines filters from this data's
        // palette.
        mCurrentData = data;
        refreshPalette(data);
        refreshEpisodes(data);
        return super.refreshView(data);
    }

    protected void setupPalette()
    {
        mPaletteAdapter = new ManagedViewFactoryAdapter<FeedGridItem, FeedPage, FeedPage>(getActivity()){
            @Override
            protected List<FeedGridItem> getList(FeedPage parent) {
                // Each page's palette items become the rows of this layout.
                return parent.getPalette();
            }
        };

        mPaletteLayout.setAdapter(mPaletteAdapter);
    }

    protected void refreshPalette(FeedGroupedGridParent data)
    {
        mPaletteAdapter.setRoot(data);
    }

    protected void setupEpisodes() {
        mEpisodesAdapter = new FunDetailEpisodeAdapter(getContext(), mContinueWatchingDataView);
        // The adapter gets the continue watching view so it can update that view later, and it is
        // tagged with the detailEpisode item type; setItemType's return value is what is handed to
        // setAdapter.
        mEpisodesLayout.setAdapter(mEpisodesAdapter.setItemType("detailEpisode"));
    }

    protected void refreshEpisodes(FeedGroupedGridParent data) {
        mEpisodesAdapter.setRoot(data);
    }

    @Override
    public ListenableFuture refresh(PointerParameters args) {
        // The page pointer comes from the nearest parent data view, whose data must be a
        // FeedPointer or the cast fails.
        DataView pagePointerDataView = DataViewUtils.getParentDataView(getDataView());
        PointerContext pagePointerContext = PointerContext.wrap((FeedPointer)pagePointerDataView.getData());

        // The new arguments are layered onto the page pointer first, then missing filter values
        // are added.
        PointerContext newPointerContext = combineFilters(pagePointerContext.wrap(args));

        ListenableFuture getData = PointerParser.getPointerData(newPointerContext, true, getPointerActivityDelegate());
        // Once the data arrives, it is rebound through refreshView, whose future becomes the
        // result.
        return Futures.transformAsync(getData, new AsyncFunction<FeedGroupedGridParent, ListenableFuture>() {
            @Override
            public ListenableFuture apply(FeedGroupedGridParent data) throws Exception
            {
                return refreshView(data);
            }
        });
    }

    protected PointerContext combineFilters(PointerContext newPointerContext) {
        List<FeedGridItem> palette = mCurrentData.getPalette();
        // A null palette leaves the context unchanged.
        if (palette != null) {
            PointerParameters filters = new PointerParameters();
            for (FeedGridItem choice : palette) {
                if (choice instanceof FeedFilterItem) {
                    FeedFilterItem filter = (FeedFilterItem)choice;
                    if (filter.getParam() != null) {
                        // Explicit parameters win: for args season=2 and palette filters season
                        // (current 1) and sort (current asc), only sort=asc is added.
                        if (newPointerContext.getParameter(filter.getParam()) == null) {
                            filters.put(filter.getParam(), filter.getCurrentValue());
                        }
                    }
                }
            }
            newPointerContext = newPointerContext.wrap(filters);
        }
        return newPointerContext;
    }

    /**
     * The episode filter's choice (playerParam) goes on to the episodes, whose play buttons take it.
     */
    @Override
    public void onReceiveMessage(Bundle message) {
        // Children that are not DataViews are skipped; each DataView's own view factory handles
        // the message.
        for (int i = 0; i < mEpisodesLayout.getChildCount(); i++) {
            if (mEpisodesLayout.getChildAt(i) instanceof DataView) {
                ((DataView) mEpisodesLayout.getChildAt(i)).getViewFactory().onReceiveMessage(message);
            }
        }
    }

    @Override
    protected void detach() {
        super.detach();
        getPointerActivityDelegate().unregisterActivityLifecycleCallbacks(this);
    }

    //region ActivityLifecycleCallbacks
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Null until setupEpisodes runs; the activity argument is ignored, so any resume reported
        // by the delegate refreshes the entry.
        if (mEpisodesAdapter != null) {
            mEpisodesAdapter.refreshContinueWatching();
        }
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
    //endregion
}
