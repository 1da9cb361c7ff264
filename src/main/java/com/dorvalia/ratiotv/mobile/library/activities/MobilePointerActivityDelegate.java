/*
 * Adapts the shared pointer activity delegate for mobile. It clears the action-bar flag and shows
 * a loading spinner on initialize, skips the base window setup, and always asks for new activity
 * instances. It also adds helpers for global search and for passing the back press to a menu view
 * factory.
 */
package com.dorvalia.ratiotv.mobile.library.activities;

import android.os.Bundle;

import com.dorvalia.ratiotv.activities.PointerActivityDelegate;
import com.dorvalia.ratiotv.mobile.library.viewfactories.MenuViewFactory;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParser;

public class MobilePointerActivityDelegate<T> extends PointerActivityDelegate<T> {
    private static final String TAG = MobilePointerActivityDelegate.class.getSimpleName();

    private boolean mHasActionBar;

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        // The flag is reset to false on every initialize; it turns true only when setHasActionBar
        // is called later.
        setHasActionBar(false);
        showLoadingSpinner();
    }

    @Override
    protected void initializeWindow() {
        // This overrides the base version to not do anything.
    }


    public boolean hasActionBar() {
        return mHasActionBar;
    }

    public void setHasActionBar(boolean hasActionBar) {
        this.mHasActionBar = hasActionBar;
    }

    @Override
    public boolean isActivityReusable() {
        // make sure to launch new instances of activities on Android, unless overridden
        return false;
    }

    protected boolean isGlobalSearchEnabled() {
        // Search counts as enabled only when the app config has a search entry. openSearch
        // dereferences that entry without a check, so it should follow a true result from here.
        return PointerParser.getAppConfig().getApplicationservice().getSearch() != null;
    }

    protected void openSearch() {
        PointerContext searchPointer = PointerContext.wrap(PointerParser.getAppConfig().getApplicationservice().getSearch().getPointer());
        PointerParser.invokePointer(searchPointer, this);
    }

    /**
     * Returns true only when the current data view's factory is a MenuViewFactory whose
     * handleBackstack consumed the press. With no data view or another factory type it returns
     * false, leaving the caller to do its usual back handling.
     */
    public boolean handleMenuBackstack() {
        boolean handled = false;
        if (getDataView() != null && getDataView().getViewFactory() instanceof MenuViewFactory) {
            MenuViewFactory menuViewFactory = (MenuViewFactory) getDataView().getViewFactory();
            handled = menuViewFactory.handleBackstack();
        }
        return handled;
    }

}
