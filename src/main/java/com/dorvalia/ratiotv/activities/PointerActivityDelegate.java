/*
 * Shows a feed page in a DataViewFragment inside the activity's fragment_host, and adds a loading
 * spinner, soft-keyboard hiding and a stack of overlay views. buildPage either gives new data to
 * the current fragment's DataView or replaces the fragment, possibly with a back-stack entry. The
 * new fragment's listener records it as mCurrentFragment, which getDataView reads, so getDataView
 * stays null until that callback runs. acquireData shows the spinner before a fresh load and
 * buildPage hides it. refresh first asks the DataView, falls back to the base refresh, and then
 * writes the resulting data into the fragment's arguments.
 */
package com.dorvalia.ratiotv.activities;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.interfaces.LoadingSpinnerInterface;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.fragments.DataViewFragment;
import com.dorvalia.ratiotv.library.R;
import com.dorvalia.ratiotv.utilities.PointerContext;
import com.dorvalia.ratiotv.utilities.PointerParameters;
import com.dorvalia.ratiotv.viewfactories.DataView;
import com.dorvalia.ratiotv.watchlists.Watchlists;

import java.io.Serializable;

/**
 * T is the page data type; buildPage and refresh cast it to Serializable for the fragment
 * arguments, so the runtime page object must be serializable.
 */
public class PointerActivityDelegate<T> extends ActivityBaseDelegate<T> implements LoadingSpinnerInterface {
    private static final String TAG = PointerActivityDelegate.class.getSimpleName();

    /* the fragment currently showing the page; getDataView() returns its DataView
     */
    protected DataViewFragment mCurrentFragment;
    /**
     * Looked up by id in onInitialize only when still null, so a subclass can assign its own root
     * before that.
     */
    protected ViewGroup mRootLayout;
    /**
     * Null when the layout has no loading_spinner view; every spinner method checks for that.
     */
    protected RelativeLayout mLoadingSpinner;

    /**
     * Last view that lost focus; hideSoftKeyboard takes its window token.
     */
    private View previousFocus;


    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        if (mRootLayout == null) {
            mRootLayout = (ViewGroup) mActivity.findViewById(R.id.root_layout);
        }
        mLoadingSpinner = (RelativeLayout) mActivity.findViewById(R.id.loading_spinner);

        super.onInitialize(savedInstanceState);

        //Hide the soft keyboard when we move focus from editText to somewhere else
        mRootLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                previousFocus = oldFocus;
                // The keyboard is hidden only when focus leaves an EditText for a view that is not
                // one; moving between two EditTexts keeps it open.
                if (!(newFocus instanceof EditText) && previousFocus instanceof EditText) {
                    hideSoftKeyboard();
                }
                Logger.Logd(TAG, "Old focus: " + oldFocus);
                Logger.Logd(TAG, "new focus: " + newFocus);
            }
        });


        // once the layout is in place, give mRootLayout the focus if nothing else has it
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View focus = mActivity.getCurrentFocus();
                // The listener removes itself only once some view has focus; until then each
                // layout pass asks the root to take focus, so it keeps trying on later passes.
                if (focus != null) mRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else mRootLayout.requestFocus();
            }
        });
    }

    @Override
    protected int getViewResourceID() {
        return R.layout.activity_pointer;
    }

    @Override
    protected void buildPage(boolean reuseUI, PointerContext pointerContext) {
        Logger.Logd(TAG, "buildPage");

        DataView dataView = getDataView();

        // reuse the current UI when possible, otherwise open a new fragment
        if ((dataView != null) && reuseUI) {
            // Reached only when a fragment already exists and reuse was requested: the same
            // DataView takes the new page and style, and no transaction is made.
            Logger.Logd(TAG, "reuseUI: " + mFeedPage);
            dataView.setData(mFeedPage, getMainContentStyle(pointerContext), null);
        } else {
            Logger.Logd(TAG, "NOT reuseUI: " + pointerContext);

            FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();

            final DataViewFragment dataViewFragment = DataViewFragment.newInstance();
            dataViewFragment.setDataViewFragmentListener(new DataViewFragment.IDataViewFragmentListener() {
                @Override
                public void onViewCreated(Object data, DataViewFragment viewFragment) {
                    // Keeps whatever data the DataView holds after creation, then sets the current
                    // fragment; before this runs, getDataView still returns the previous
                    // fragment's view or null.
                    if (dataViewFragment.getDataView() != null) {
                        mFeedPage = (T) viewFragment.getDataView().getData();
                    }
                    mCurrentFragment = viewFragment;
                }
            });

            // The fragment gets the page, the style name and the pointer context under fixed keys;
            // refresh later overwrites KEY_DATA.
            Bundle dataViewArgs = new Bundle();
            dataViewArgs.putSerializable("KEY_DATA", (Serializable) mFeedPage);
            dataViewArgs.putString("KEY_STYLE_NAME", getMainContentStyle(pointerContext));
            dataViewArgs.putSerializable("KEY_POINTER_CONTEXT", pointerContext);
            dataViewFragment.setArguments(dataViewArgs);

            transaction.replace(R.id.fragment_host, dataViewFragment);
            // With reuseUI true but no current DataView (the first page), the fragment is replaced
            // without a back-stack entry; with reuseUI false, Back returns to the previous page.
            if (shouldAddToBackStack(reuseUI)) {   // no need to add to back stack if we're just updating data
                transaction.addToBackStack(null);
            }
            // The commit goes ahead even after the activity's state is saved, so this transaction
            // can be lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
        }

        // Runs in both branches; after a fragment replacement the commit is asynchronous, so the
        // spinner may hide before the new page is drawn.
        hideLoadingSpinner();

        // draw the activity background behind the window content
        mActivity.getWindow().getDecorView().setBackground(mActivity.getResources().getDrawable(R.drawable.activity_background));
    }

    @Override
    public ListenableFuture<? extends T> acquireData(PointerContext pointerContext, PointerParameters pointerParams, boolean reuseUI) {
        Logger.Logd(TAG, "acquireData");
        DataView dataView = getDataView();
        // The spinner and the watchlist cache clearing apply only when a page is already on screen
        // and a new UI will be built.
        if ((dataView != null) && !reuseUI) {
            Logger.Logd(TAG, "acquireData showLoadingSpinner");
            showLoadingSpinner();
            Watchlists.clearCachedWatchlistContents();
        }
        return super.acquireData(pointerContext, pointerParams, reuseUI);
    }

    @Override
    public ListenableFuture refresh(PointerParameters pointerParams) {
        // A null future from the DataView means it did not take the refresh; the spinner is then
        // shown and the base class reloads.
        ListenableFuture future = getDataView().refresh(pointerParams);
        if (future == null) {
            showLoadingSpinner();
            future = super.refresh(pointerParams);
        }
        // Once the future completes, KEY_DATA is set to the DataView's current data, so a
        // recreated fragment starts from the refreshed page; the result is passed through
        // unchanged.
        return Futures.transform(future, new Function() {
            @Override
            public Object apply(Object o) {
                mCurrentFragment.getArguments().putSerializable("KEY_DATA",
                        (Serializable) getDataView().getData());
                mCurrentFragment.setArguments(mCurrentFragment.getArguments());
                return o;
            }
        });
    }

    /**
     * Null before any fragment has reported onViewCreated.
     */
    public DataView getDataView() {
        return mCurrentFragment != null ? mCurrentFragment.getDataView() : null;
    }

    public DataViewFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Subclasses can override; by default only a new UI gets a back-stack entry.
     */
    protected boolean shouldAddToBackStack(boolean reuseUI) {
        return !reuseUI;
    }

    /**
     * The style name comes from the pointer's "style" parameter.
     */
    protected String getMainContentStyle(PointerContext pointer) {
        return pointer.findParameter("style");
    }

    /**
     * Called only from the focus listener, after previousFocus has been set to the EditText that
     * lost focus.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(previousFocus.getWindowToken(), 0);
    }


    @Override
    public void showLoadingSpinner() {
        Logger.Logd(TAG, "showLoadingSpinner");
        // Repeated calls do nothing while the spinner is visible or when the layout has none.
        if (!isLoadingSpinnerVisible() && (mLoadingSpinner != null)) {
            mLoadingSpinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingSpinner() {
        Logger.Logd(TAG, "hideLoadingSpinner");
        // The visibility check includes the null check, so this does nothing when there is no
        // spinner.
        if (isLoadingSpinnerVisible()) {
            mLoadingSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isLoadingSpinnerVisible() {
        return (mLoadingSpinner != null) && (mLoadingSpinner.getVisibility() == View.VISIBLE);
    }

    /**
     * Overlays are the children of overlay_layout, and a later-added child is on top.
     */
    public ViewGroup getOverlayLayout() {
        return (ViewGroup) mActivity.findViewById(R.id.overlay_layout);
    }

    public void addOverlay(View view) {
        ((ViewGroup) mActivity.findViewById(R.id.overlay_layout)).addView(view);
    }

    public boolean hasOverlay(View view) {
        return ((ViewGroup) mActivity.findViewById(R.id.overlay_layout)).indexOfChild(view) >= 0;
    }

    public int getOverlayCount() {
        return  ((ViewGroup) mActivity.findViewById(R.id.overlay_layout)).getChildCount();
    }

    /**
     * With three overlays, getOverlayCount is 3 and the child at index 2, the last one added, is
     * removed; with none, nothing happens.
     */
    public void removeTopOverlay() {
        if (getOverlayCount() > 0) {
            ViewGroup overlayLayout = (ViewGroup) mActivity.findViewById(R.id.overlay_layout);
            overlayLayout.removeViewAt(getOverlayCount() - 1);
        }
    }


}
