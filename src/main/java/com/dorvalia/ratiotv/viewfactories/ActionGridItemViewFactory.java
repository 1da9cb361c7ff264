/*
 * Binds a grid item to a button that is itself the factory's root view. The layout depends on
 * whether the hosting context is a DialogActivity. initializeView attaches a click listener built
 * from the owning DataView's parameters, so the DataView must be set before initialization. Each
 * refresh shows the button only when the item carries a title.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.view.View;
import android.widget.Button;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.activities.DialogActivity;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.schema.FeedGridItem;

public class ActionGridItemViewFactory extends GridItemViewFactory<FeedGridItem> {

    protected Button mButton;

    @Override
    protected void initializeView() {
        mButton = (Button)getView();
        GridItemClickListener clickListener = new GridItemClickListener();
        clickListener.setParameters(getDataView().getParameters());
        mButton.setOnClickListener(clickListener);
    }

    @Override
    protected View getFocusView() {
        return mButton;
    }

    @Override
    public ListenableFuture<?> refreshUpdatedView(FeedGridItem gridItem) {
        Logger.Logd("ActionGridItemViewFactory", "refreshUpdatedView");
        if (gridItem.getTitle() != null) {
            // With a null title neither text nor visibility is touched, so the button keeps the
            // visibility its layout gave it.
            mButton.setText(gridItem.getTitle());
            mButton.setVisibility(View.VISIBLE);
        }

        return FutureHelpers.value(null);
    }

    @Override
    protected int getViewResourceId() {
        // The owning DataView's context decides the layout, so getDataView() must already return
        // the host when the layout is chosen.
        if (getDataView().getContext() instanceof DialogActivity) {
            return R.layout.action_grid_item_dialog;
        }
        else {
            return R.layout.action_grid_item;
        }
    }
}
