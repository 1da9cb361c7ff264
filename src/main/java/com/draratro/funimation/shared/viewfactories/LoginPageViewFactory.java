/*
 * Shows a content page whose content is a login item. It binds that item to a dedicated DataView
 * and puts the item's button at the front of the page palette. handleRefreshLogin runs before the
 * base refresh, so the palette already holds the button when the base class draws it. When the
 * login view's factory accepts dialog buttons, one shared PointerParameters object goes to that
 * factory, the palette adapter and the palette click listener.
 */
package com.draratro.funimation.shared.viewfactories;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.viewfactories.EnhancedDialogViewFactory;
import com.dorvalia.schema.FeedActionGridItem;
import com.dorvalia.schema.FeedContentPage;
import com.dorvalia.schema.FeedLoginItem;
import com.draratro.funimation.shared.R;

import java.util.ArrayList;

public class LoginPageViewFactory extends FunContentPageViewFactory {
    protected DataView mLoginDataView;
    protected FeedActionGridItem mLoginBtnGridItem;

    @Override
    protected int getIncludeViewResourceId() {
        return R.layout.login_page_view_factory;
    }

    @Override
    protected void initializeView() {
        super.initializeView();

        // Must run after super.initializeView so the included login layout is present to search.
        mLoginDataView = (DataView)findViewById(R.id.login_data_view);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedContentPage data) {
        // Called first so the palette changes below are in place before super.refreshView renders
        // the page.
        handleRefreshLogin(data);
        return super.refreshView(data);
    }

    protected void handleRefreshLogin(FeedContentPage data) {
        if (data.getContent() instanceof FeedLoginItem) {
            mLoginDataView.setData(data.getContent(), null, null);
            mLoginBtnGridItem = ((FeedLoginItem) data.getContent()).getButton();
            if (data.getPalette() == null) {
                // A missing palette is replaced with an empty list so the button can still be
                // inserted.
                data.setPalette(new ArrayList<>());
            }
            // The contains check stops repeated refreshes of the same data from adding the button
            // more than once. Index 0 places it first.
            if (!data.getPalette().contains(mLoginBtnGridItem)) {
                data.getPalette().add(0, mLoginBtnGridItem);
            }
            PointerParameters loginParameters = new PointerParameters();
            if (mLoginDataView.getViewFactory() instanceof EnhancedDialogViewFactory.IEnhancedDialogButtons) {
                ((EnhancedDialogViewFactory.IEnhancedDialogButtons) mLoginDataView.getViewFactory()).setParameters(loginParameters);
                // The same object is shared, so whatever the dialog factory writes into it is seen
                // by the palette adapter and click listener.
                mPaletteAdapter.setParameters(loginParameters);
                mPaletteGridItemClickListener.setParameters(loginParameters);
            }
        }
    }
}
