package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.ratiotv.viewfactories.GridItemViewFactory;
import com.dorvalia.schema.FeedGridItem;

/**
 * Dialog row shown as a single button. The click listener is attached once with the DataView
 * parameters. The button shows the updated items' titles, and its tag is the row's own item,
 * whose pointer a tap follows (an updated item's pointer is the server call behind it).
 */
public class MobileActionGridItemDialogViewFactory extends GridItemViewFactory<FeedGridItem>
{
    protected TextView mButton;

    @Override
    protected int getViewResourceId()
    {
        return R.layout.action_grid_item_dialog_item;
    }

    @Override
    protected void initializeView()
    {
        mButton = (TextView) findViewById(R.id.button);
        GridItemClickListener gridItemClickListener = new GridItemClickListener();
        gridItemClickListener.setParameters(getDataView().getParameters());
        mButton.setOnClickListener(gridItemClickListener);
    }

    @Override
    protected ListenableFuture<?> refreshUpdatedView(FeedGridItem data)
    {
        // A null title leaves the button's current text unchanged.
        if (data.getTitle() != null)
        {
            mButton.setText(data.getTitle());
        }
        mButton.setTag(getData());
        return FutureHelpers.value(null);
    }
}
