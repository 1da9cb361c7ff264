/*
 * Flattens the groups of a grouped-grid feed parent into one list of feed items for an Android
 * list adapter, then keeps filling that adapter from asynchronous sources. getList is reached
 * through the base class's setRoot. It copies each valid group's inline items and starts
 * watchlist, pointer or paging requests, whose callbacks later replace the adapter contents or
 * append pages and post notifyDataSetChanged through a Handler. Paging is a small state machine
 * held in mPagingState. On first getView the parent view is captured and, unless paging is OFF, a
 * scroll listener is attached that asks for the next page near the end of the list. setPagingState
 * also decides which loading spinner is shown.
 */
package com.dorvalia.ratiotv.utilities;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.google.common.base.Function;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.dorvalia.ratiotv.activities.ActivityBaseDelegate;
import com.dorvalia.ratiotv.activities.IPointerActivity;
import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.watchlists.Watchlists;
import com.dorvalia.schema.FeedGroupedGridParent;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedItemGroup;
import com.dorvalia.schema.FeedPaginationPointer;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedSettingsPage;
import com.dorvalia.schema.FeedWatchlistContent;
import com.dorvalia.schema.FeedWatchlistItemGroup;

import it.sephiroth.android.library.widget.AbsHListView;

import java.util.ArrayList;
import java.util.List;

/**
 * TParent is the root type given to setRoot; the inherited getParent casts it to
 * FeedGroupedGridParent, so roots must be of that type unless getParent is overridden.
 */
public class ItemGroupAdapter<TParent> extends ManagedViewFactoryAdapter<FeedItem, TParent, FeedGroupedGridParent> {
    private static final String TAG = ItemGroupAdapter.class.getSimpleName();

    /**
     * OFF until the first paging request; IDLE lets a scroll start the next page; REQUESTING
     * blocks further requests; DONE stops paging for good.
     */
    protected enum PagingState { OFF, IDLE, REQUESTING, DONE };
    /**
     * Set by getList from the last valid paging group it meets, and reused by onPageScroll for
     * every later page.
     */
    protected FeedPaginationPointer mPagingPointer;
    /**
     * Start-position parameter of the next page request, reset to getCount() after each page that
     * brings items, so it counts every row in the adapter, not just paged ones.
     */
    protected int mPageStartIndex;
    /**
     * Requested page size; makePagingRequest may replace it with the pointer's max count, and a
     * page shorter than it ends paging.
     */
    protected int mPageSize;
    /**
     * How many unseen items may remain below the visible rows before the next page is requested.
     */
    protected int mPageIndexFromEnd;

    protected PagingState mPagingState;
    /**
     * Captured on the first getView call only; setupPaging attaches its scroll listener to this
     * view.
     */
    protected ViewGroup mParentView;

    /**
     * Optional in-list spinner shown while a further page loads; when null only the activity
     * delegate's spinner is used.
     */
    protected View mPagingLoadingSpinner;

    public ItemGroupAdapter(Context context) {
        super(context);
        // setPagingState casts getContext() to IPointerActivity and updates spinners, so the
        // context must implement IPointerActivity already at construction.
        setPagingState(PagingState.OFF);
        mPageStartIndex = 0;
        mPageSize = context.getResources().getInteger(R.integer.default_paging_page_size);
        mPageIndexFromEnd = context.getResources().getInteger(R.integer.default_paging_index_from_end);
    }

    public ItemGroupAdapter(Context context, int pageSize, int pageIndexFromEnd) {
        super(context);
        setPagingState(PagingState.OFF);
        mPageStartIndex = 0;
        mPageSize = pageSize;
        mPageIndexFromEnd = pageIndexFromEnd;
    }

    public void setPagingLoadingSpinner(View pagingLoadingSpinner) {
        mPagingLoadingSpinner = pagingLoadingSpinner;
    }

    @Override
    protected List<FeedItem> getList(FeedGroupedGridParent parent) {
        // Wrap the settings page items in a single group if it has no groups yet
        if (parent instanceof FeedSettingsPage && parent.getGroups() == null) {
            // Writing the wrapper back into the parent means a second getList on the same settings
            // page finds groups set and does not wrap again.
            parent.setGroups(new ArrayList<FeedItemGroup>());
            parent.getGroups().add(new FeedItemGroup());
            parent.getGroups().get(0).setItems(((FeedSettingsPage) parent).getItems());
        }

        // Loop through the parents groups and return the list of item groups children
        List<FeedItem> items = new ArrayList<>();
        if (parent.getGroups() != null) {
            for (FeedItemGroup group : parent.getGroups()) {
                // Groups failing this check contribute nothing: no inline items, no watchlist, no
                // requests.
                if (FeedAlternates.isValid(group, null)) {
                    // Add any items directly provided by feed item group
                    if (group.getItems() != null) {
                        items.addAll(group.getItems());
                    }

                    // Load any watchlist items if indicated
                    if (group instanceof FeedWatchlistItemGroup) {
                        // Watchlist content arrives asynchronously and is put into the adapter by
                        // the callback, not by this returned list.
                        addWatchlistItems((FeedWatchlistItemGroup) group, items);
                    }

                    // Handle case where group represents paging pointer
                    if (isPagingGroup(group)) {
                        // Several paging groups each overwrite this field, so later scrolling
                        // follows the last one.
                        mPagingPointer = (FeedPaginationPointer) group.getPointer();
                        if (FeedAlternates.isValid(mPagingPointer, null)) {
                            makePagingRequest(mPageStartIndex, mPagingPointer, items);
                        } else if (mPagingPointer.getAlternates() != null) {
                            // Fall back to the pagination alternates, if there are any
                            for (FeedPointer alt : mPagingPointer.getAlternates()) {
                                // Only the first valid alternate is requested, and it goes through
                                // makePointerRequest, so it replaces the adapter contents once and
                                // sets up no paging.
                                if (FeedAlternates.isValid(alt)) {
                                    makePointerRequest(alt, items);
                                    break;
                                }
                            }
                        }
                    }

                    // Handle case where group represents normal pointer
                    if (isPointerGroup(group)) {
                        // The pointer is non-null here because isPointerGroup checked it.
                        if (FeedAlternates.isValid(group.getPointer(), null)) {
                            makePointerRequest(group.getPointer(), items);
                        } else if (group.getPointer().getAlternates() != null) {
                            // Fall back to the pointer alternates, if there are any
                            for (FeedPointer alt : group.getPointer().getAlternates()) {
                                if (FeedAlternates.isValid(alt)) {
                                    makePointerRequest(alt, items);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * A group with a pointer is exactly one of a paging group or a pointer group; a group without
     * a pointer is neither.
     */
    protected boolean isPagingGroup(FeedItemGroup group) {
        return group.getPointer() != null && group.getPointer() instanceof FeedPaginationPointer;
    }

    protected boolean isPointerGroup(FeedItemGroup group) {
        return group.getPointer() != null && !(group.getPointer() instanceof FeedPaginationPointer);
    }

    /**
     * Requests one page starting at pageStartIndex. On success it appends the page to the adapter
     * and moves the state to IDLE or DONE; on failure it returns to IDLE so a later scroll
     * retries.
     */
    protected void makePagingRequest(int pageStartIndex, FeedPaginationPointer paginationPointer, final List<FeedItem> items) {
        IPointerActivity pointerActivity = (IPointerActivity)getContext();
        final ActivityBaseDelegate delegate = pointerActivity.getPointerActivityDelegate();

        final FeedPaginationPointer fPaginationPointer = paginationPointer;
        // A max count whose current value parses as an integer overrides the page size, e.g. "25"
        // makes pages of 25; a value that does not parse leaves mPageSize as it was.
        if (fPaginationPointer.getMaxCount().getCurrentValue()!=null){
            try{
                mPageSize=Integer.valueOf(fPaginationPointer.getMaxCount().getCurrentValue());
            }
            catch (Exception e){

            }
        }

        PointerParameters params = new PointerParameters();
        // With start 40 and page size 20 the request carries start-position param 40 and max-count
        // param 20 under the pointer's own parameter names.
        params.put(paginationPointer.getStartPosition().getParam(), pageStartIndex);
        params.put(paginationPointer.getMaxCount().getParam(), mPageSize);
        PointerContext localContext = PointerContext.wrap(paginationPointer, params);

        // Entering REQUESTING before the call keeps onPageScroll, which acts only in IDLE, from
        // firing a second request for the same page.
        setPagingState(PagingState.REQUESTING);

        ListenableFuture<Object> pointerFuture = PointerParser.getPointerData(localContext, delegate);
        // Only failure is handled here; the success path lives in the transform below.
        Futures.addCallback(pointerFuture, new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Throwable t) {
                setPagingState(PagingState.IDLE);
            }
        }, MoreExecutors.directExecutor());
        // Handles a successful result; only a FeedItemGroup result changes items, state or the
        // adapter.
        Futures.transformAsync(pointerFuture, new AsyncFunction<Object, Object>() {
            @Override
            public ListenableFuture<Object> apply(Object input) throws Exception {
                if (input instanceof FeedItemGroup) {
                    FeedItemGroup itemGroup = (FeedItemGroup) input;

                    List<FeedItem> interimItems = itemGroup.getItems();
                    // Three cases: the page has items (append), the page is empty but items
                    // already held something (paging done), or both are empty (done, with a toast
                    // when the adapter is empty).
                    if ((interimItems != null && interimItems.size() > 0) || items.size() > 0) {
                        if (interimItems != null && interimItems.size() > 0) {
                            items.clear();
                            items.addAll(interimItems);
                            // ArrayAdapter.addAll appends straight to the backing list, so these
                            // items do not pass through the overridden add and its pointer-command
                            // check.
                            addAll(interimItems);

                            // Update paging indices and check if there should be more paging requests
                            mPageStartIndex = getCount();
                            setPagingState(PagingState.IDLE);
                            int pageTotal = fPaginationPointer.getTotal();
                            // A total of 0 is read as unknown, so only a short page can end
                            // paging.
                            if (pageTotal == 0) { pageTotal = Integer.MAX_VALUE; }
                            // With page size 20, a page of 12 ends paging; with total 40, reaching
                            // 40 rows ends it even if the last page was full.
                            if ((interimItems.size() != mPageSize) || (getCount() >= pageTotal)) {
                                setPagingState(PagingState.DONE);
                            }
                        } else {
                            setPagingState(PagingState.DONE);
                        }
                    } else {
                        setPagingState(PagingState.DONE);
                        if (getCount() == 0) {
                            String msg = getContext().getResources().getString(R.string.no_results);
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // new Handler() binds to the Looper of the thread running this callback, and
                    // posting defers the notification until that Looper runs it.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    };
                    handler.post(runnable);
                }

                // The transformed future is not kept by the caller; returning a completed null
                // future just satisfies AsyncFunction.
                return FutureHelpers.value(null);
            }
        });
    }

    /**
     * Requests a plain pointer's items and replaces the whole adapter contents with them, showing
     * the delegate's spinner until the result or the failure arrives.
     */
    protected void makePointerRequest(FeedPointer feedPointer, final List<FeedItem> items) {
        IPointerActivity pointerActivity = (IPointerActivity)getContext();
        final PointerActivityDelegate delegate = pointerActivity.getPointerActivityDelegate();
        delegate.showLoadingSpinner();

        PointerContext localContext = PointerContext.wrap(feedPointer);

        ListenableFuture<Object> pointerFuture = PointerParser.getPointerData(localContext, true, delegate);
        Futures.addCallback(pointerFuture, new FutureCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Throwable t) {
                delegate.hideLoadingSpinner();
            }
        }, MoreExecutors.directExecutor());
        Futures.transformAsync(pointerFuture, new AsyncFunction<Object, Object>() {
            @Override
            public ListenableFuture<Object> apply(Object input) throws Exception {
                if (input instanceof FeedItemGroup) {
                    FeedItemGroup itemGroup = (FeedItemGroup) input;

                    List<FeedItem> interimItems = itemGroup.getItems();
                    if ((interimItems != null && interimItems.size() > 0) || items.size() > 0) {
                        if (interimItems != null && interimItems.size() > 0) {
                            items.clear();
                            items.addAll(interimItems);
                            // Clearing before addAll makes this a replacement, unlike paging,
                            // which appends.
                            clear();
                            addAll(interimItems);
                        }
                    } else {
                        // The toast appears only when both the result and the list passed in are
                        // empty; otherwise the adapter is left as it was.
                        String msg = getContext().getResources().getString(R.string.no_results);
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    };
                    handler.post(runnable);
                }
                // Hidden for every successful result, including results that are not a
                // FeedItemGroup.
                delegate.hideLoadingSpinner();

                return FutureHelpers.value(null);
            }
        });
    }

    /**
     * Fetches the named watchlist and, in the callback, replaces the adapter contents with the
     * value of each of its pointers.
     */
    protected void addWatchlistItems(FeedWatchlistItemGroup watchlistItemGroup, final List<FeedItem> items) {
        String watchlist = watchlistItemGroup.getWatchlist();
        IPointerActivity activity = (IPointerActivity)getContext();
        final ActivityBaseDelegate delegate = activity.getPointerActivityDelegate();
        Watchlists.getWatchlistContent(watchlist, delegate, new Function<FeedWatchlistContent, List<FeedItem>>() {
            @Override
            public List<FeedItem> apply(FeedWatchlistContent feedWatchlistContent) {
                // Get list of items (as FeedItems) from watchlist and add to the list of grouped items
                List<FeedPointer> itemsAsPointers = feedWatchlistContent.getItems();
                List<FeedItem> watchlistFeedItems = new ArrayList<>();
                for (FeedPointer fi : itemsAsPointers) {
                    // Every pointer's value is cast to FeedItem, so watchlist content is expected
                    // to hold feed items as pointer values.
                    watchlistFeedItems.add((FeedItem) fi.getValue());
                }

                if ((watchlistFeedItems != null && watchlistFeedItems.size() > 0) || items.size() > 0) {
                    if (watchlistFeedItems.size() > 0) {
                        items.clear();
                        items.addAll(watchlistFeedItems);
                        // Cleared unannounced: observers are told of the new items, not of an empty list.
                        setNotifyOnChange(false);
                        clear();
                        setNotifyOnChange(true);
                        addAll(watchlistFeedItems);
                    }
                }
                // The deferred notification is posted whether or not the adapter changed.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                };
                handler.post(runnable);
                return watchlistFeedItems;
            }
        });
    }

    /**
     * Uses the same validity check as getList, so it agrees with whether getList would start a
     * watchlist load.
     */
    public boolean hasWatchlist(FeedGroupedGridParent root) {
        if (root.getGroups() != null) {
            for (FeedItemGroup group : root.getGroups()) {
                if (FeedAlternates.isValid(group, null)) {
                    if (group instanceof FeedWatchlistItemGroup) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the watchlist of the first valid watchlist group, or null when there is none.
     */
    public String getWatchlistName(FeedGroupedGridParent root) {
        if (root.getGroups() != null) {
            for (FeedItemGroup group : root.getGroups()) {
                if (FeedAlternates.isValid(group, null)) {
                    if (group instanceof FeedWatchlistItemGroup) {
                        return ((FeedWatchlistItemGroup) group).getWatchlist();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        // The decision is made once per adapter: if paging is still OFF at the first getView, no
        // scroll listener is attached later for this parent.
        if (mParentView == null) {
            mParentView = parent;

            if (getPagingState() != PagingState.OFF) {
                setupPaging();
            }
        }
        return super.getView(position, convertView, parent);
    }

    protected void setupPaging() {
        // Only AbsListView and AbsHListView parents get paging; setOnScrollListener replaces any
        // listener already set on the view.
        if (mParentView instanceof AbsListView ) {
            AbsListView listView = (AbsListView) mParentView;
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    onPageScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
        } else if (mParentView instanceof AbsHListView) {
            AbsHListView listView = (AbsHListView) mParentView;
            listView.setOnScrollListener(new AbsHListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsHListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    onPageScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
        }
    }

    /**
     * Spinner rules: an empty adapter in REQUESTING shows the delegate's full spinner, and every
     * other case hides it. With rows present, the in-list spinner is shown only in REQUESTING;
     * with no rows it is left untouched.
     */
    protected void setPagingState(PagingState pagingState) {
        mPagingState = pagingState;

        PointerActivityDelegate delegate = ((IPointerActivity)getContext()).getPointerActivityDelegate();
        if (mPagingState == PagingState.REQUESTING && getCount() == 0) {
            delegate.showLoadingSpinner();
        } else {
            delegate.hideLoadingSpinner();
        }
        if (getCount() > 0) {
            if (mPagingState == PagingState.REQUESTING) {
                showPagingLoadingSpinner(true);
            } else {
                showPagingLoadingSpinner(false);
            }
        }
    }

    /**
     * Writes the field directly, so unlike setPagingState it leaves both spinners alone;
     * mPagingPointer and mPageSize are kept.
     */
    public void resetPagingState() {
        mPagingState = PagingState.OFF;
        mPageStartIndex = 0;
    }

    protected PagingState getPagingState() {
        return mPagingState;
    }

    /**
     * Example: total 100, first visible 85, 10 visible gives lastItem 95 and 5 left; with
     * mPageIndexFromEnd 6 a request starts, with 5 it does not.
     */
    protected void onPageScroll(View view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getPagingState() == PagingState.IDLE) {
            int lastItem = firstVisibleItem + visibleItemCount;
            if ((totalItemCount - lastItem) < mPageIndexFromEnd) {
                // A fresh empty list means the result handling depends only on the returned page,
                // so an empty page ends paging without a toast while rows exist.
                makePagingRequest(mPageStartIndex, mPagingPointer, new ArrayList<FeedItem>());
            }
        }
    }

    /**
     * Mirrors getList's validity check, so it is true exactly when getList would start paging for
     * some group.
     */
    public boolean hasPagingGroup(FeedGroupedGridParent root) {
        if (root.getGroups() != null) {
            for (FeedItemGroup group : root.getGroups()) {
                if (FeedAlternates.isValid(group, null)) {
                    if (isPagingGroup(group)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean hasPointerGroup(FeedGroupedGridParent root) {
        if (root.getGroups() != null) {
            for (FeedItemGroup group : root.getGroups()) {
                if (FeedAlternates.isValid(group, null)) {
                    if (isPointerGroup(group)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * GONE also removes the spinner from layout, so it takes no space while hidden.
     */
    protected void showPagingLoadingSpinner(boolean show) {
        if (mPagingLoadingSpinner != null) {
            if (show) {
                mPagingLoadingSpinner.setVisibility(View.VISIBLE);
            } else {
                mPagingLoadingSpinner.setVisibility(View.GONE);
            }
        }
    }
}
