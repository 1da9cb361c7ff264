/*
 * Builds a page from a pivot page: a content strip whose adapter lists the page's items, plus a
 * hero row that shows the page's single hero item. initializeView must run before refreshView. It
 * looks up both layouts, shows the loading spinner and creates the content adapter. Each
 * refreshView then rebuilds the hero adapter, points the content adapter at the new page and hides
 * the spinner.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.views.AdapterLinearLayout;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedPageItem;
import com.dorvalia.schema.FeedPivotPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates a vertically and horizontally scrollable list.
 */
public class List2DViewFactory extends ActionBarPageViewFactory<com.dorvalia.schema.FeedPivotPage> {
    private static final String TAG = List2DViewFactory.class.getSimpleName();

    private AdapterLinearLayout mContentLayout;
    private ManagedViewFactoryAdapter<FeedPageItem, FeedPivotPage, FeedPivotPage> mAdapter;
    protected AdapterLinearLayout mHeroLayout;
    protected ManagedViewFactoryAdapter<FeedItem, FeedPivotPage, FeedPivotPage> mHeroAdapter;
    protected List<FeedItem> mHeroItem;


    /***********************************************
     ******************** Overrides ****************
     ***********************************************/

    @Override
    protected int getViewResourceId() {
        return R.layout.list2d_view_factory;
    }

    @Override
    protected void initializeView() {
        Logger.Logd(TAG, "initializeView");

        mContentLayout =  (AdapterLinearLayout) findViewById(R.id.content);
        mHeroLayout = (AdapterLinearLayout) findViewById(R.id.hero_layout);

        super.initializeView();

        // The spinner stays visible until the first refreshView hides it.
        getPointerActivityDelegate().showLoadingSpinner();

        setupAdapter();
        // setupAdapter must come first, because mAdapter is null until it runs.
        mContentLayout.setAdapter(mAdapter.setItemType("horizontal"));
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedPivotPage data) {
        Logger.Logd(TAG, "refreshView: " + data);

        setupHero(data);
        // The adapter reads its entries from this root through getList, which returns the page's
        // items.
        mAdapter.setRoot(data);

        // Hidden once hero and content are set, whichever page arrived.
        getPointerActivityDelegate().hideLoadingSpinner();
        return super.refreshView(data);
    }
    /**********************************************
     *************** Private Methods **************
     **********************************************/

    private void setupAdapter() {
        // Built once per view, in initializeView. Later refreshes only change its root.
        mAdapter = new ManagedViewFactoryAdapter<FeedPageItem, FeedPivotPage, FeedPivotPage>(getContext()) {
            @Override
            protected List<FeedPageItem> getList(FeedPivotPage feedPivotPage) {
                return feedPivotPage.getItems();
            }
        };
    }

    protected void setupHero(FeedPivotPage data) {
        // All three links must be present. Otherwise the hero adapter and layout are left as they
        // were.
        if (data!= null && data.getHero() != null && data.getHero().getItem() != null) {

            // Clearing the cached list makes the new adapter's getList build it from this page
            // instead of returning the previous page's hero.
            mHeroItem = null;
            mHeroAdapter = new ManagedViewFactoryAdapter<FeedItem, FeedPivotPage, FeedPivotPage>(getContext()) {
                @Override
                protected List<FeedItem> getList(FeedPivotPage longListPage) {
                    // The hero list is built once per root and reused until the next refresh
                    // builds it again.
                    if (mHeroItem == null) {
                        // Yields a one-element list holding the hero item, which the "hero" item
                        // type renders.
                        mHeroItem = new ArrayList<>();
                        mHeroItem.add(longListPage.getHero().getItem());
                    }
                    return mHeroItem;
                }
            };
            mHeroAdapter.setRoot(data);
            mHeroLayout.setAdapter(mHeroAdapter.setItemType("hero"));
        }
    }
}
