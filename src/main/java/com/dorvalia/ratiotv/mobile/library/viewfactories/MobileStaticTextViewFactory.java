/*
 * Mobile static text page that makes its list view non-focusable on every refresh and then defers
 * to the shared static text rendering.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.viewfactories.StaticTextViewFactory;
import com.dorvalia.schema.FeedStaticText;

public class MobileStaticTextViewFactory extends StaticTextViewFactory
{
    /**
     * Keeps the list view from taking focus before refreshing
     */
    @Override
    protected ListenableFuture<?> refreshView(FeedStaticText data)
    {
        mListView.setFocusable(false);
        return super.refreshView(data);
    }
}
