/*
 * Builds the settings page: a content page plus a palette of grid items that an adapter lays out
 * in a linear layout. initializeView finds the palette layout and installs the adapter once. Each
 * refreshView hands the page to the adapter as its root before the base refresh. refresh(args)
 * fetches the page again with new pointer parameters and re-renders it; a settings row's
 * selectSettingAndRefresh reaches it when this page is that row's parent data view.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.mobile.library.viewfactories.ActionBarContentPageViewFactory;
import com.dorvalia.ratiotv.utilities.DataViewUtils;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.views.AdapterLinearLayout;
import com.dorvalia.schema.FeedContentPage;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedPage;
import com.dorvalia.schema.FeedPointer;
import com.draratro.funimation.R;

import java.util.List;

public class SettingsViewFactory extends ActionBarContentPageViewFactory {

    protected AdapterLinearLayout mPaletteLayout;
    protected ManagedViewFactoryAdapter<FeedGridItem, FeedPage, FeedPage> mPaletteAdapter;

    @Override
    protected int getViewResourceId() {
        return R.layout.settings_view_factory;
    }

    @Override
    protected void initializeView() {
        // The base setup runs first, and setupPalette needs mPaletteLayout set, so this order must
        // be kept.
        super.initializeView();
        mPaletteLayout = (AdapterLinearLayout) findViewById(R.id.palette_layout);
        setupPalette();
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedContentPage data) {
        refreshPalette(data);
        return super.refreshView(data);
    }

    protected void setupPalette() {
        mPaletteAdapter = new ManagedViewFactoryAdapter<FeedGridItem, FeedPage, FeedPage>(getActivity()) {
            // Each palette item comes from the root page's palette list.
            protected List<FeedGridItem> getList(FeedPage parent) {
                return parent.getPalette();
            }
        };
        mPaletteLayout.setAdapter(mPaletteAdapter);
    }

    protected void refreshPalette(FeedContentPage data) {
        // Requires setupPalette to have created the adapter.
        mPaletteAdapter.setRoot(data);
    }

    @Override
    public ListenableFuture refresh(final PointerParameters args) {
        DataView pagePointerDataView = DataViewUtils.getParentDataView(getDataView());
        // The page's pointer is taken from the parent data view's data, cast to FeedPointer. The
        // new args are wrapped onto it and passed through combineFilters before fetching.
        PointerContext pagePointerContext = PointerContext.wrap((FeedPointer) pagePointerDataView.getData());
        PointerContext newPointerContext = combineFilters(pagePointerContext.wrap(args));
        ListenableFuture getData = PointerParser.getPointerData(newPointerContext, true, getPointerActivityDelegate());
        // The fetched page re-renders this view, and the returned future completes when
        // refreshView's future does.
        return Futures.transformAsync(getData, new AsyncFunction<FeedContentPage, ListenableFuture>() {
            @Override
            public ListenableFuture apply(FeedContentPage data) throws Exception {
                return refreshView(data);
            }
        });
    }
}
