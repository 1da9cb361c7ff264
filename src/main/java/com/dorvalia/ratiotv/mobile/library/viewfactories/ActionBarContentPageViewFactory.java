package com.dorvalia.ratiotv.mobile.library.viewfactories;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.schema.FeedContentPage;

/**
 * ViewFactory for a page with a top level mobile action bar and a nested
 * dataview of the parent data.
 */
public class ActionBarContentPageViewFactory extends ActionBarPageViewFactory<FeedContentPage> {

    private DataView mContent;

    @Override
    protected int getViewResourceId() {
        return R.layout.action_bar_content_page_view_factory;
    }

    @Override
    protected void initializeView() {
        // Look up the nested data view before the base setup runs, so mContent is already set for
        // anything that setup triggers.
        mContent = (DataView) findViewById(R.id.data_view);
        super.initializeView();
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedContentPage data) {
        // Bind the page's content first; the base refresh then handles the title, logo and
        // background.
        mContent.setData(data.getContent(), null, null);
        return super.refreshView(data);
    }
}
