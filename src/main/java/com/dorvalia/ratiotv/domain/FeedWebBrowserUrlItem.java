/*
 * Feed item carrying only a web browser URL, which is set at construction and can only be read
 * afterward.
 */
package com.dorvalia.ratiotv.domain;

import com.dorvalia.schema.FeedItem;

public class FeedWebBrowserUrlItem extends FeedItem {

    private String mWebBrowserUrl;

    public FeedWebBrowserUrlItem(String url){
        mWebBrowserUrl = url;
    }

    public String getWebBrowserUrl(){
        return mWebBrowserUrl;
    }
}
