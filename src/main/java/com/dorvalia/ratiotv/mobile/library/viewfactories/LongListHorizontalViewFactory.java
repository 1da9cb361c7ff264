/*
 * Renders a grouped feed grid as one horizontal row, with a title, an optional page button, an
 * optional palette strip and an optional background image. refreshView stores the data in
 * mCurrentData and builds a new list adapter. It fills the header views, gives items without a
 * layout the parent's default layout, sizes the list and, for watchlist-backed data, hides the
 * list behind a spinner until the adapter changes. refresh rebuilds the pointer context from the
 * parent data view, adds palette filter defaults through combineFilters, fetches new data and
 * passes it to refreshView. combineFilters reads mCurrentData, so refreshView must have run once
 * before refresh is called.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.database.DataSetObserver;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.dorvalia.common.application.RatioApplication;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.application.RatioTVApplication;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.DataViewUtils;
import com.dorvalia.ratiotv.utilities.FeedImages;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.ratiotv.utilities.ImageLoaderHelper;
import com.dorvalia.ratiotv.utilities.ItemGroupAdapter;
import com.dorvalia.ratiotv.utilities.ManagedViewFactoryAdapter;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.utilities.PointerParser;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.viewfactories.PageViewFactory;
import com.dorvalia.ratiotv.views.AdapterLinearLayout;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedActionGridItem;
import com.dorvalia.schema.FeedFilterItem;
import com.dorvalia.schema.FeedGridItem;
import com.dorvalia.schema.FeedGroupedGridParent;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedPage;
import com.dorvalia.schema.FeedPointer;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class LongListHorizontalViewFactory extends PageViewFactory<FeedGroupedGridParent> {

    private static final String TAG = LongListHorizontalViewFactory.class.getSimpleName();

    /**
     * Used only by setDefaultHeight: an item's width is the screen's short side divided by this,
     * and its height follows the 16:9 ratio below.
     */
    private final static float WIDTH_DIVISOR = 2.5f;
    private final static float ASPECT_RATIO = 16f / 9f;

    protected HListView mListView;
    protected TextView mPageButton;
    protected TextView mTitle;
    protected AdapterLinearLayout mPaletteLayout;
    protected ManagedViewFactoryAdapter<?, FeedPage, ?> mPaletteAdapter;
    protected ItemGroupAdapter<FeedGroupedGridParent> mAdapter;
    /**
     * Last data passed to refreshView; combineFilters reads its palette, so it stays null until
     * the first refreshView.
     */
    protected FeedGroupedGridParent mCurrentData;

    @Override
    protected int getViewResourceId() {
        return R.layout.longlist_horizontal_view_factory;
    }

    @Override
    protected void initializeView() {
        mListView = (HListView) findViewById(R.id.listview);
        mTitle = (TextView) findViewById(R.id.title);
        mPageButton = (TextView) findViewById(R.id.page_button);
        mPaletteLayout = (AdapterLinearLayout) findViewById(R.id.palette_layout);
        super.initializeView();
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedGroupedGridParent data) {
        Logger.Logd(TAG, "refreshView: " + data);
        mCurrentData = data;
        setBackground(data);
        setupList(data);
        setTitle(data);
        setPageButton(data);
        setupPalette(data);
        // Only the first group's items get defaults here; getGroups().get(0) throws
        // IndexOutOfBoundsException when the group list is empty.
        addDefaultItemLayoutToItems(data, data.getGroups().get(0).getItems());
        // setRoot has to come after setupList, because setupList replaces mAdapter with a new
        // instance on every refresh.
        mAdapter.setRoot(data);
        setListViewHeight(data);
        mListView.setFocusable(false);
        handleWatchlist(data);
        return FutureHelpers.value(null);
    }

    protected void setupList(final FeedGroupedGridParent data) {
        // The anonymous adapter captures this call's data, so every list it produces gets that
        // data's default item layout.
        mAdapter = new ItemGroupAdapter<FeedGroupedGridParent>(getContext()) {
            @Override
            public List<FeedItem> getList(FeedGroupedGridParent root) {
                List<FeedItem> items = super.getList(root);
                addDefaultItemLayoutToItems(data, items);
                return items;
            }
        };
        mListView.setAdapter(mAdapter.setItemType("horizontal"));
        mListView.setOnItemClickListener(new GridItemClickListener.Complete());
    }

    protected void handleWatchlist(FeedGroupedGridParent data) {
        // While a watchlist loads, the spinner replaces the list. The observer is never removed,
        // so every later data change also hides the spinner and shows the list.
        if (mAdapter.hasWatchlist(data)) {
            Watchlists.registerForChangesForWatchlist(mAdapter.getWatchlistName(data), this);
            showLoadingSpinner(true);
            showListView(false);
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    showLoadingSpinner(false);
                    showListView(true);
                }
            });
        }
    }

    protected void setListViewHeight(FeedGroupedGridParent data) {
        // The layout height is scaled by scaledDensity, and the vertical margin is doubled for top
        // and bottom. For height 100, scaledDensity 2 and a margin of 8 px, the list becomes 200 +
        // 16 = 216 px tall. The cast binds before "* 2", so a margin of 8.5 is truncated to 8
        // before doubling.
        if (data.getDefaultItemLayout() != null && data.getDefaultItemLayout().getHeight() > 0) {
            double height = data.getDefaultItemLayout().getHeight();
            int margin =
                    (int) getResources().getDimension(R.dimen.content_grid_item_horizontal_default_margin_vertical) * 2;
            mListView.getLayoutParams().height =
                    (int) (height * getResources().getDisplayMetrics().scaledDensity) + margin;

        } else {
            setDefaultHeight();
        }
    }

    /**
     * Fills only items whose layout is null and changes them in place; items that already have a
     * layout keep it, and a null list is skipped.
     */
    protected void addDefaultItemLayoutToItems(FeedGroupedGridParent data, List<FeedItem> items) {
        if (items != null) {
            for (FeedItem item : items) {
                if (item.getLayout() == null) {
                    item.setLayout(data.getDefaultItemLayout());
                }
            }
        }
    }

    protected void setDefaultHeight() {
        // With a short side of 1080 px: 1080 / 2.5 = 432, 432 / (16/9) = 243, and the list height
        // is 243 plus twice the vertical margin.
        int x = Math.round(RatioApplication.getDeviceShortPixelDimen() / WIDTH_DIVISOR);
        int h = Math.round(x / ASPECT_RATIO);
        int margin = (int) getResources().getDimension(R.dimen.content_grid_item_horizontal_default_margin_vertical) * 2;
        mListView.getLayoutParams().height = h + margin;
    }

    protected void setTitle(FeedGroupedGridParent data) {
        // A null title leaves the text view unchanged, so any earlier text stays visible.
        if (data.getTitle() != null) {
            mTitle.setText(data.getTitle());
        }
    }

    public void setPageButton(FeedGroupedGridParent data) {
        // The button title is parsed as HTML. The button item is stored as the view's tag,
        // together with a GridItemClickListener. Without a page button, nothing is reset.
        if (data.getPageButton() != null) {
            FeedActionGridItem item = data.getPageButton();
            mPageButton.setText(Html.fromHtml(item.getTitle()));
            mPageButton.setTag(data.getPageButton());
            mPageButton.setOnClickListener(new GridItemClickListener());
        }
    }

    protected void setupPalette(FeedGroupedGridParent data) {
        // A new palette adapter is built on each refresh that has a palette. Its items come from
        // the page's getPalette list.
        if (data.getPalette() != null) {
            mPaletteAdapter = new ManagedViewFactoryAdapter<FeedGridItem, FeedPage, FeedPage>(getActivity()) {
                @Override
                protected List<FeedGridItem> getList(FeedPage parent) {
                    return parent.getPalette();
                }
            };
            mPaletteAdapter.setRoot(data);
            mPaletteLayout.setAdapter(mPaletteAdapter.setItemType("horizontal"));
        }
    }

    @Override
    public ListenableFuture refresh(PointerParameters args) {

        // The base pointer is the parent data view's data, cast to FeedPointer. The caller's args
        // are layered over it, then combineFilters adds palette defaults. When the fetch
        // completes, the result is handed to refreshView.
        DataView dataView = DataViewUtils.getParentDataView(getDataView());
        PointerContext pointerData = PointerContext.wrap((FeedPointer) dataView.getData());
        pointerData = combineFilters(pointerData.wrap(args));

        final ListenableFuture future = PointerParser.getPointerData(pointerData, true, getPointerActivityDelegate());
        return Futures.transformAsync(future, new AsyncFunction<FeedGroupedGridParent, ListenableFuture>() {
            @Override
            public ListenableFuture apply(FeedGroupedGridParent data) throws Exception {
                return refreshView(data);
            }
        });
    }

    /**
     * Each FeedFilterItem with a non-null param adds its current value only if the context has no
     * value for that param, so explicit args win. With args sort=new and palette filters for sort
     * and genre, only genre is added. The new parameters are wrapped even when none were added.
     */
    protected PointerContext combineFilters(PointerContext pointerData) {
        List<FeedGridItem> palette = mCurrentData.getPalette();
        if (palette != null) {
            PointerParameters params = new PointerParameters();
            for (FeedGridItem choice : palette) {
                if (choice instanceof FeedFilterItem) {
                    FeedFilterItem item = (FeedFilterItem) choice;
                    if (item.getParam() != null) {
                        if (pointerData.getParameter(item.getParam()) == null) {
                            params.put(item.getParam(), item.getCurrentValue());
                        }
                    }
                }
            }
            pointerData = pointerData.wrap(params);
        }
        return pointerData;
    }

    protected void setBackground(FeedGroupedGridParent data) {
        // The background image is requested at full-screen size, long side by short side.
        if (data.getBackground() != null) {
            String url = FeedImages.getUrl(data.getBackground());
            ImageLoaderHelper.loadImageAsBackground(url, getView(),
                    new ImageSize(RatioTVApplication.getDeviceLongPixelDimen(), RatioTVApplication.getDeviceShortPixelDimen()));
        }
    }

    protected void showListView(boolean show) {
        if (show) {
            mListView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the list's space in the layout, so the height set
            // earlier stays reserved while the spinner shows.
            mListView.setVisibility(View.INVISIBLE);
        }
    }
}
