/*
 * Shows a content page by placing its content object into a nested DataView, which is the
 * factory's own root view. That DataView picks the inner factory from the content's type, and then
 * the base page refresh runs.
 */
package com.dorvalia.ratiotv.viewfactories;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.schema.FeedContentPage;

public class ContentPageViewFactory extends PageViewFactory<FeedContentPage> {

    protected DataView mContent;

    @Override
    protected int getViewResourceId() {
        return R.layout.page_pointer_fragment;
    }

    @Override
    protected void initializeView() {
        mContent = (DataView)getView();

        super.initializeView();
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedContentPage page) {
        mContent.setData(page.getContent(), null, null);

        return super.refreshView(page);
    }

}
