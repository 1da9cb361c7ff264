/*
 * Renders a feed grid item as a settings row with a title, a subtitle and a trailing arrow, and
 * makes the row clickable only when the item carries a pointer. initializeView looks up the three
 * child views once. Each refreshView then fills them and hands off to the base refresh, while
 * updated-item refreshes complete at once without touching the views.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.view.View;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.ratiotv.viewfactories.GridItemViewFactory;
import com.dorvalia.schema.FeedGridItem;
import com.draratro.funimation.R;

public class FunSettingsButtonViewFactory extends GridItemViewFactory<FeedGridItem> {
    private static final String TAG = FunSettingsButtonViewFactory.class.getSimpleName();

    /**
     * Assigned in initializeView, so refreshView needs that lookup to have run first.
     */
    protected TextView mTitleTv;
    protected TextView mSubtitleTv;
    protected View mArrowView;

    @Override
    public ListenableFuture<?> refreshView(final FeedGridItem data) {
        // A null title or subtitle leaves whatever text the view already shows.
        if(data.getTitle() != null) {
            mTitleTv.setText(data.getTitle());
        }
        if(data.getSubtitle() != null) {
            mSubtitleTv.setText(data.getSubtitle());
        }
        if (data.getPointer() != null) {
            getView().setOnClickListener(new GridItemClickListener());
            // The item is stored as the view's tag alongside the shared click listener.
            getView().setTag(data);
            // Only the exact target "clearwatchlist" hides the arrow; any other target, including
            // a null one, shows it.
            if(data.getPointer().getTarget() != null && data.getPointer().getTarget().equals("clearwatchlist")) {
                mArrowView.setVisibility(View.GONE);
            } else {
                mArrowView.setVisibility(View.VISIBLE);
            }
        } else {
            // The listener is removed so a click bound for an earlier item does not persist on a
            // row without a pointer.
            getView().setOnClickListener(null);
            mArrowView.setVisibility(View.GONE);
        }
        return super.refreshView(data);
    }

    @Override
    protected ListenableFuture<?> refreshUpdatedView(FeedGridItem updateGridItem) {
        // Returns an already-completed future, so updated items change nothing on this row.
        return FutureHelpers.value(null);
    }

    @Override
    protected int getViewResourceId() {
        return R.layout.settings_button_view_factory;
    }

    @Override
    protected void initializeView() {
        Logger.Logd(TAG, "initializeView");
        mTitleTv = (TextView) findViewById(R.id.title);
        mSubtitleTv = (TextView) findViewById(R.id.subtitle);
        mArrowView = findViewById(R.id.arrow);
    }
}
