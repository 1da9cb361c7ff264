/*
 * Renders a pivot page: an optional hero item, an optional palette of grid items, and a horizontal
 * list of tabs whose selected content appears in a shared content DataView. refreshView runs the
 * shared page setup first, then builds the hero and palette adapters. When the page has tabs, it
 * builds the tab adapter and selects the activated tab directly. Later selections come from the
 * list's selection listener. Every selection goes through handlePivotItemSelection, which either
 * invokes a tab's page button pointer or renders the tab and caches the factory used for that
 * position.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.views.AdapterLinearLayout;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedPageItem;
import com.dorvalia.schema.FeedPivotPage;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class PivotPageViewFactory extends PageViewFactory<FeedPivotPage> {
    private static final String TAG = PivotPageViewFactory.class.getSimpleName();

    ///////////////////////
    // Member Variables
    ///////////////////////

    protected ViewGroup mHero;
    protected ViewGroup mPalette;
    protected HListView mPivotHorizonalListView;
    protected DataView mCurrentDataView;



    /**
     * Caches the view factory used for each tab position; the cached one is passed back to
     * DataView.setData and the factory it returns replaces it.
     */
    protected SparseArray<ViewFactoryBase<?>> mViewFactories = new SparseArray<ViewFactoryBase<?>>();

    // For heroes, palettes and pivots
    protected ManagedViewFactoryAdapter<FeedItem, FeedPivotPage, FeedPivotPage> mHeroAdapter;
    protected ManagedViewFactoryAdapter<FeedGridItem, FeedPivotPage, FeedPivotPage> mPaletteAdapter;
    protected ManagedViewFactoryAdapter<FeedPageItem, FeedPivotPage, FeedPivotPage> mPivotAdapter;

    protected AdapterLinearLayout mHeroLayout;
    protected AdapterLinearLayout mPaletteLayout;

    /**
     * Single-item list holding the hero, built lazily by the hero adapter and reset to null in
     * setupHero so a new page does not reuse the old hero.
     */
    protected List<FeedItem> mHeroItem;
    /**
     * Skips the pivot list's first selection callback because refreshView already renders the
     * activated tab itself; without it that tab would be rendered twice. The flag is set false
     * after that first callback and is not set back by this class.
     */
    protected boolean mIgnoreFirstSelection = true;

    @Override
    protected int getViewResourceId() {
        return R.layout.page_pivot;
    }

    @Override
    protected void initializeView() {
        // The hero and palette layouts are inflated without a parent and attached to their
        // containers only when a page needs them.
        mHeroLayout = (AdapterLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.adapter_linear_layout, null, false);
        mPaletteLayout = (AdapterLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.palette_adapter_linear_layout, null, false);
        mHero = (ViewGroup) findViewById(R.id.hero_container);
        mPalette = (ViewGroup) findViewById(R.id.palette_container);
        mPivotHorizonalListView = (HListView) findViewById(R.id.pivot);
        mCurrentDataView = (DataView) findViewById(R.id.content);

        // Called last, so the base class looks up its logo, search and spinner views after this
        // class's own views are found.
        super.initializeView();
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedPivotPage obj) {
        Logger.Logd(TAG, "refreshView: " + obj);

        ListenableFuture<?> refreshViewFuture = super.refreshView(obj);

        setupHero(obj);
        setupPalette(obj);

        // A page with no tabs hides the whole pivot area instead.
        if (obj.getItems() != null && obj.getItems().size() > 0) {
            setupPivotAdapter();
            setupPivot();

            mPivotAdapter.setRoot(obj);
            // Clamps to the first tab when the adapter reports a negative position; for example,
            // -1 becomes 0.
            int activatedPos = Math.max(0, mPivotAdapter.getActivatedItemPos());

            handlePivotItemSelection(activatedPos);
            // Hidden again here because handlePivotItemSelection shows the spinner.
            getPointerActivityDelegate().hideLoadingSpinner();
        } else {
            findViewById(R.id.pivot_content).setVisibility(View.GONE);
        }

        return refreshViewFuture;
    }

    protected void setupHero(FeedPivotPage obj) {
        // Runs only when the page has a hero with an item.
        if (obj != null && obj instanceof FeedPivotPage && obj.getHero() != null &&  obj.getHero().getItem() != null) {

            mHeroItem = null;
            mHeroAdapter = new ManagedViewFactoryAdapter<FeedItem, FeedPivotPage, FeedPivotPage>(getContext()) {
                @Override
                protected List<FeedItem> getList(FeedPivotPage parent) {

                    // the hero is shown as a single-item list, built once per page
                    if (mHeroItem == null) {
                        mHeroItem = new ArrayList<FeedItem>();
                        mHeroItem.add( parent.getHero().getItem() );
                    }

                    return mHeroItem;
                }
            };

            // Android throws when adding a view that already has a parent, so the shared layout is
            // attached once and reused across refreshes.
            if (mHeroLayout.getParent() == null) mHero.addView(mHeroLayout);

            mHeroAdapter.setRoot(obj);

            mHeroLayout.setAdapter(mHeroAdapter.setItemType("hero"));
        }
    }

    protected void setupPalette(FeedPivotPage obj) {
        if (obj != null && obj.getPalette() != null) {
            mPaletteAdapter = new ManagedViewFactoryAdapter<FeedGridItem, FeedPivotPage, FeedPivotPage>(getActivity()) {
                @Override
                protected List<FeedGridItem> getList(FeedPivotPage parent) {
                    return parent.getPalette();
                }
            };

            // For the same reason as the hero layout, the palette layout is attached only once.
            if (mPaletteLayout.getParent() == null) mPalette.addView(mPaletteLayout);

            mPaletteAdapter.setRoot(obj);

            mPaletteLayout.setAdapter(mPaletteAdapter);

        }
    }

    protected void setupPivotAdapter() {
        mPivotAdapter = new ManagedViewFactoryAdapter<FeedPageItem, FeedPivotPage, FeedPivotPage>(getContext()) {
            @Override
            protected List<FeedPageItem> getList(FeedPivotPage parent) {
                return parent.getItems();
            }
        };
    }

    protected void setupPivot() {
        // The activated position starts at 0 before the adapter is attached, so the first tab is
        // highlighted until a selection changes it.
        mPivotAdapter.setActivatedItemPosition(0);
        mPivotHorizonalListView.setAdapter(mPivotAdapter.setItemType("pivot"));
        mPivotHorizonalListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!mIgnoreFirstSelection) {
                    handlePivotItemSelection(position);
                } else {
                    mIgnoreFirstSelection = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    protected void handlePivotItemSelection(int position) {

        // Shows the activity spinner only if it is not already visible; callers and subclasses
        // hide it once rendering is done.
        if (!getPointerActivityDelegate().isLoadingSpinnerVisible()) {
            getPointerActivityDelegate().showLoadingSpinner();
        }

        FeedPageItem pageItem = mPivotAdapter.getItem(position);
        // A tab with a page button acts as a link: its pointer is invoked instead of content being
        // rendered in the data view.
        if (pageItem.getPageButton() != null) {
            PointerParser.invokePointer(pageItem.getPageButton().getPointer(), getPointerActivityDelegate());
        } else {
            ViewFactoryBase<?> viewFactory = mViewFactories.get(position);
            // The cached factory for this position, null on a first visit, is given to setData,
            // and the factory it returns is cached for the next visit.
            viewFactory = mCurrentDataView.setData(pageItem, null, viewFactory, true);
            mViewFactories.put(position, viewFactory);
        }

        // Every selection, link tabs included, updates the list selection and the activated
        // highlight and redraws the tab list.
        mPivotHorizonalListView.setSelection(position);
        mPivotAdapter.setActivatedItemPosition(position);
        mPivotAdapter.notifyDataSetChanged();
    }
}
