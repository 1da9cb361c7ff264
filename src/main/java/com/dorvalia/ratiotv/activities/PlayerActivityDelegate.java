/*
 * Player-page activity delegate whose menu page is the custom panel of the current feed page.
 */
package com.dorvalia.ratiotv.activities;

import com.dorvalia.schema.FeedFlexGridPage;
import com.dorvalia.schema.FeedPlayerPage;

public abstract class PlayerActivityDelegate extends ActivityBaseDelegate<FeedPlayerPage> {
    @Override
    protected FeedFlexGridPage getMenuPage() {
        return mFeedPage.getCustomPanel();
    }
}
