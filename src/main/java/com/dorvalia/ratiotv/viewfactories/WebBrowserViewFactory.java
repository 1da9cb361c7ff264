/*
 * Shows a feed item's URL in a WebView: the base class inflates the layout, initializeView caches
 * the WebView, and each refresh loads the item's URL.
 */
package com.dorvalia.ratiotv.viewfactories;

import android.webkit.WebView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.domain.FeedWebBrowserUrlItem;
import com.dorvalia.ratiotv.library.R;

public class WebBrowserViewFactory extends ViewFactoryBase<FeedWebBrowserUrlItem> {


    @Override
    protected int getViewResourceId() {
        return R.layout.web_browser;
    }

    @Override
    protected void initializeView() {
        mWebView = findViewById(R.id.web_view);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedWebBrowserUrlItem data) {
        // This runs on every attach and every Observable update, so each notification loads the
        // URL again.
        mWebView.loadUrl(data.getWebBrowserUrl());

        return super.refreshView(data);
    }

    private WebView mWebView;
}
