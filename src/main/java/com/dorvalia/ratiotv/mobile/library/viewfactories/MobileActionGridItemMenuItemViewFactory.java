/*
 * Binds one menu row for a grid item. The whole row carries a click listener built from the
 * DataView parameters and serves as the focus view. The row shows the item's title and, for a
 * logout item only, the registered user name on a second line.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.view.View;
import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.futures.FutureHelpers;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.GridItemClickListener;
import com.dorvalia.ratiotv.utilities.Registration;
import com.dorvalia.ratiotv.viewfactories.GridItemViewFactory;
import com.dorvalia.schema.FeedGridItem;

public class MobileActionGridItemMenuItemViewFactory extends GridItemViewFactory<FeedGridItem>
{
    private static final String TAG = MobileActionGridItemMenuItemViewFactory.class.getSimpleName();

    protected TextView mText1;
    protected TextView mText2;

    @Override
    protected void initializeView()
    {
        mText1 = (TextView) findViewById(R.id.text1);
        mText2 = (TextView) findViewById(R.id.text2);

        GridItemClickListener gridItemClickListener = new GridItemClickListener();
        gridItemClickListener.setParameters(getDataView().getParameters());
        getView().setOnClickListener(gridItemClickListener);
    }

    @Override
    protected View getFocusView()
    {
        return getView();
    }

    @Override
    public ListenableFuture<?> refreshUpdatedView(FeedGridItem data)
    {
        Logger.Logd(TAG, "refreshUpdatedView");

        // Without a title, the first line keeps its previous text and visibility.
        if (data.getTitle() != null)
        {
            mText1.setText(data.getTitle());
            mText1.setVisibility(View.VISIBLE);
        }

        // Only a logout target shows the second line; every other target hides it, so a reused row
        // does not keep an old user name.
        if (data.getPointer().getTarget().equals("logout"))
        {
            mText2.setText(Registration.getUsername(getContext()));
            mText2.setVisibility(View.VISIBLE);
        } else
        {
            mText2.setVisibility(View.GONE);
        }

        return FutureHelpers.value(null);
    }

    @Override
    protected int getViewResourceId()
    {
        return R.layout.action_grid_item_menu_item;
    }
}
