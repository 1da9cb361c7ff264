package com.dorvalia.ratiotv.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dorvalia.common.interfaces.LoadingSpinnerInterface;

/**
 * Shows a page (the "dialog" and "show" targets) in a window with a dialog theme.
 */
public class DialogActivity extends Activity implements IPointerActivity, LoadingSpinnerInterface {

    protected DialogActivityDelegate<Object> mDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = new DialogActivityDelegate<Object>();
        mDelegate.onCreate(this, savedInstanceState);
    }

    @Override
    public PointerActivityDelegate getPointerActivityDelegate() {
        return mDelegate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDelegate.onConfigurationChanged(newConfig);
    }

    /**
     * Each page the dialog shows is on the fragment back stack, its first one too: Back returns
     * to the previous page, and closes the dialog from the first.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void showLoadingSpinner() {
        mDelegate.showLoadingSpinner();
    }

    @Override
    public void hideLoadingSpinner() {
        mDelegate.hideLoadingSpinner();
    }

    @Override
    public boolean isLoadingSpinnerVisible() {
        return mDelegate.isLoadingSpinnerVisible();
    }
}
