/*
 * Shows a menu entry's title. For a page pointer whose target is "register", it shows the
 * registered or unregistered title instead, chosen by whether a login token exists.
 */
package com.dorvalia.ratiotv.mobile.library.viewfactories;

import android.widget.TextView;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.ratiotv.mobile.library.R;
import com.dorvalia.ratiotv.utilities.Registration;
import com.dorvalia.ratiotv.viewfactories.ViewFactoryBase;
import com.dorvalia.schema.FeedPageItem;
import com.dorvalia.schema.FeedPagePointer;
import com.dorvalia.schema.FeedToggleRegistrationData;
import com.dorvalia.schema.IFeedTitle;

public class MenuItemViewFactory extends ViewFactoryBase<FeedPageItem> {

    @SuppressWarnings("unused")
    private static final String TAG = MenuItemViewFactory.class.getSimpleName();

    protected TextView mTextView;

    @Override
    protected int getViewResourceId() {
        return R.layout.menu_item_view_factory;
    }

    @Override
    protected void initializeView() {
        mTextView = (TextView) findViewById(R.id.text);
    }

    @Override
    protected ListenableFuture<?> refreshView(FeedPageItem data) {
        // Every item must implement IFeedTitle, or this cast throws ClassCastException.
        mTextView.setText(((IFeedTitle) data).getTitle());
        if (data instanceof FeedPagePointer) {
            if (((FeedPagePointer) data).getTarget() != null && ((FeedPagePointer) data).getTarget().equals("register")) {
                // For a "register" target, the pointer's value must be a
                // FeedToggleRegistrationData.
                FeedToggleRegistrationData regData = ((FeedToggleRegistrationData) ((FeedPagePointer) data).getValue());
                // The title is chosen again on every refresh, so it matches the login state at the
                // time of that refresh.
                if (Registration.hasLoginToken()) {
                    mTextView.setText(regData.getRegistered().getTitle());
                } else {
                    mTextView.setText(regData.getUnregistered().getTitle());
                }
            }
        }
        return super.refreshView(data);
    }

}
