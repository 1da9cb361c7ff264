/*
 * Builds the player screen's episode list from a grouped grid. With two or more groups, the second
 * supplies the list and the first group's opening item goes straight to the continue-watching
 * view. The chosen group's items are then extended by watchlist items, a paging request or a
 * pointer request from the base adapter.
 */
package com.dorvalia.ratiotv.mobile.funimation.adapters;

import android.content.Context;

import com.dorvalia.ratiotv.utilities.FeedAlternates;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.schema.FeedGroupedGridParent;
import com.dorvalia.schema.FeedItem;
import com.dorvalia.schema.FeedItemGroup;
import com.dorvalia.schema.FeedPaginationPointer;
import com.dorvalia.schema.FeedPointer;
import com.dorvalia.schema.FeedWatchlistItemGroup;

import java.util.ArrayList;
import java.util.List;

public class FunPlayerEpisodeAdapter extends FunDetailEpisodeAdapter {

    public FunPlayerEpisodeAdapter(Context context, DataView continueWatchingDataView) {
        super(context, continueWatchingDataView);
    }

    @Override
    protected List<FeedItem> getList(FeedGroupedGridParent grid) {
        // Stays empty when the grid has no groups or the chosen group fails validation, so the
        // caller gets an empty list rather than null.
        List<FeedItem> items = new ArrayList<FeedItem>();

        if (grid.getGroups() != null) {
            FeedItemGroup group = null;

            // Example: groups [A, B, C] show A's first item as continue watching, let B feed the
            // list and ignore C.
            if (grid.getGroups().size() > 1) {
                group = grid.getGroups().get(1);

                FeedItemGroup continueWatchingGroup = grid.getGroups().get(0);
                mContinueWatchingDataView.setData(continueWatchingGroup.getItems().get(0), "continueWatching", null);
            } else if (grid.getGroups().size() == 1) {
                group = grid.getGroups().get(0);
            }

            if (group != null && FeedAlternates.isValid(group, null)) {
                if (group.getItems() != null) {
                    items.addAll(group.getItems());
                }

                if (group instanceof FeedWatchlistItemGroup) {
                    addWatchlistItems((FeedWatchlistItemGroup)group, items);
                }

                // A valid pagination pointer starts a paging request from mPageStartIndex and
                // returns at once, skipping the pointer-group step below. If it is invalid, the
                // first valid alternate is passed to makePointerRequest instead.
                if (isPagingGroup(group)) {
                    mPagingPointer = ((FeedPaginationPointer) group.getPointer());
                    if (FeedAlternates.isValid(mPagingPointer, null)) {
                        makePagingRequest(mPageStartIndex, mPagingPointer, items);
                        return items;
                    }
                    else if (mPagingPointer.getAlternates() != null) {
                        for (FeedPointer pointer : mPagingPointer.getAlternates()) {
                            if (FeedAlternates.isValid(pointer)) {
                                // makePointerRequest is the override inherited from
                                // FunDetailEpisodeAdapter, so this records the pointer for the
                                // continue-watching view rather than appending items.
                                makePointerRequest(pointer, items);
                                return items;
                            }
                        }
                    }
                }

                // Without braces, the else pairs with the inner validity check. Alternates are
                // searched only when the group is a pointer group whose own pointer is invalid,
                // and only the first valid one is used.
                if (isPointerGroup(group))
                    if (FeedAlternates.isValid(group.getPointer(), null))
                        makePointerRequest(group.getPointer(), items);
                    else if (group.getPointer().getAlternates() != null) {
                        for (FeedPointer pointer : group.getPointer().getAlternates()) {
                            if (FeedAlternates.isValid(pointer)) {
                                makePointerRequest(pointer, items);
                                break;
                            }
                        }
                    }
            }

        }

        return items;
    }
}
