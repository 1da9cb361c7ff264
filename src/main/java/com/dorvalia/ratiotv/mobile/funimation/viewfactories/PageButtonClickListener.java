/*
 * Click listener that hands the feed's page-button pointer to a menu view factory. On click it
 * puts the pointer into a Bundle under "POINTER_EXTRA" and passes the bundle to onReceiveMessage.
 * The page button must be non-null at click time.
 */
package com.dorvalia.ratiotv.mobile.funimation.viewfactories;

import android.os.Bundle;
import android.view.View;

import com.dorvalia.ratiotv.mobile.library.viewfactories.MenuViewFactory;
import com.dorvalia.schema.FeedGroupedGridParent;

class PageButtonClickListener implements View.OnClickListener {
    final FeedGroupedGridParent data;
    final MenuViewFactory menuViewFactory;

    PageButtonClickListener(FeedGroupedGridParent data, MenuViewFactory menuViewFactory) {
        this.data = data;
        this.menuViewFactory = menuViewFactory;
    }
    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        b.putSerializable("POINTER_EXTRA", data.getPageButton().getPointer());
        menuViewFactory.onReceiveMessage(b);
    }
}
